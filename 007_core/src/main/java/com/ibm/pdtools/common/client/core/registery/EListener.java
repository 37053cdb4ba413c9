package com.ibm.pdtools.common.client.core.registery;

import java.util.EventListener;

/**
 * A modular event listener interface. Unlike other listener interfaces, this interface lets you register and deregister
 * for specific events from a given class.
 * 
 * Example use:
 * 
 * <pre class="code">
 * 
 * public class SomeEventDispatchingClass
 * 		{
 * 		...
 * 		private EventDispatcher&lt;String&gt; stringEventDispatcher = new EventDispatcher&lt;String&gt;();
 * 		private EventDispatcher&lt;String&gt; anotherStringEventDispatcher = new EventDispatcher&lt;String&gt;();
 * 
 * 		public void addStringListener(EListener&lt;String&gt; listener)
 * 			{
 * 			stringEventDispatcher.addListener(listener);
 * 			}
 * 
 * 		public void addAnotherStringListener(EListener&lt;String&gt; listener)
 * 			{
 * 			anotherStringEventDispatcher.addListener(listener);
 * 			}
 * 
 * 		public void CallbackMethod1()
 * 			{
 * 			stringEventDispatcher.fireEvent("stringEvent");
 * 			}
 * 
 * 		public void CallbackMethod2()
 * 			{
 * 			anotherStringEventDispatcher.fireEvent("anotherStringEvent");
 * 			}
 * 		}
 * 
 * public class EventListeningClass
 * 		{
 * 		public void hookup(SomeEventDispatchingClass someEventDispatchingClass)
 * 			{
 * 			someEventDispatchingClass.addStringListener(new EListener&lt;String&gt;()
 * 				{
 * 				public void onEvent(String event)
 * 					{
 * 					// handle callback 1
 * 					}
 * 				});
 * 			someEventDispatchingClass.addAnotherStringListener(new EListener&lt;String&gt;()
 * 				{
 * 				public void onEvent(String event)
 * 					{
 * 					// handle callback 2
 * 					}
 * 				});
 * 			}
 * 		}
 * </pre>
 * 
 * @param <T> The type of events that this listener can handle
 */
public interface EListener<T> extends EventListener
	{
	static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Vendor 2013. All rights reserved.";
	
	/**
	 * Called once for each event fired by a dispatcher this listener is registered with, on the
	 * thread that fired it. EventDispatcher logs an Exception thrown here and still delivers the
	 * event to the remaining listeners. An Error is not caught and ends delivery. Adding the same
	 * instance twice makes it get each event twice.
	 */
	public void onEvent(T event);

	}
