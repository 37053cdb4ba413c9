/*
 * Keeps objects of one type in per-project lists, held in a map keyed by Project, and provides
 * lookup, add, delete, dump and XML save/load over those lists. Lists are created when a
 * PROJECT_ADD event arrives and dropped on PROJECT_DELETE, so an object can only be added to a
 * project that already has a list. Most lookups and adds without a project argument work on the
 * active project's list through getManagedObjectList. initialise must run before any method that
 * reads the map, and uninitialise sets the map back to null. SAVE and LOAD events write or read a
 * child node named by getManagerName in the shared XML configuration.
 */
package com.ibm.pdtools.wsim.controller.base;

import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.net.Notifier;
import com.ibm.pdtools.wsim.model.util.ConfigurationManager;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.UniqueID;
import com.ibm.pdtools.wsim.model.xml.XmlHelper;
import com.ibm.pdtools.wsim.model.xml.XmlNode;
import com.ibm.pdtools.wsim.model.xml.XmlNodeFactory;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * BaseObjectManager is a base manager for objects to implement it
 * <p>	
 *	it is used to do all the base functions about object managers
 */
public abstract class BaseObjectManager<T extends IBaseObject>  extends Notifier implements IManager<T>
{
	/** has inited or not */
	private boolean	hasInited=false;
	
	/** The managed all objects, grouped by project. */
	private HashMap<Project,List<T>> managedAllObjects=null;
	
	/** name list of current managed object */
	private List<String> objectNameList =new ArrayList();
	
	/**
	 * Create NEW Object and return its object
	 *
	 * @return the IBaseObject
	 */
	public T createBaseObjectInstance()
	{
		// Reads T from the direct generic superclass, so the runtime class must extend
		// BaseObjectManager with a concrete type argument, as in a subclass declared "extends
		// BaseObjectManager<Foo>". If it does not, one of these casts throws ClassCastException.
		ParameterizedType superClass = (ParameterizedType) this.getClass().getGenericSuperclass();
        Class<T> type = (Class<T>)superClass.getActualTypeArguments()[0];
		try {
			// T needs an accessible no-argument constructor; any reflective failure is rethrown
			// wrapped in a RuntimeException.
			return type.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public ReturnValue initialise()
	{
		// A repeat call returns at once, so a second initialise keeps the existing map and its
		// lists.
		if (hasInited) return ReturnValue.OK;
		managedAllObjects=new HashMap<Project,List<T>>();	
		objectNameList=new ArrayList<String>();
		hasInited=true;
		LogManager.info("Manager: "+getManagerName()+" is created.");
		
		return ReturnValue.OK;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#onNotifyManagerEvent(com.ibm.pdtools.wsim.controller.base.ManagerEvent)
	 */
	public void onNotifyManagerEvent(ManagerEvent e)
	{
		// Project events carry the Project as event data; the cast fails if any other object is
		// attached.
		if (e.getEventType()==ManagerEvent.ManagerEventType.PROJECT_ADD)
		{
			Project p=(Project)e.getData();
			addProjectList(p);
		}else if (e.getEventType()==ManagerEvent.ManagerEventType.PROJECT_DELETE)
		{
			Project p=(Project)e.getData();
			deleteProjectList(p);
		}else if (e.getEventType()==ManagerEvent.ManagerEventType.SAVE)
		{			
			// SAVE fills a fresh node named after this manager and appends it under the
			// configuration root; the assert runs only when assertions are enabled.
			XmlNode node=XmlNodeFactory.create(getManagerName());
			ReturnValue ret=saveToXml(node);
			assert(ret==ReturnValue.OK);
			ConfigurationManager.getSingleton().getXMLConfiguration().getRoot().addChild(node);
		}else if (e.getEventType()==ManagerEvent.ManagerEventType.LOAD)
		{
			// LOAD does nothing unless the configuration root has a child with this manager's
			// name; that child is then fetched as the single matching node and passed to
			// loadFromXml.
			List l=ConfigurationManager.getSingleton().getXMLConfiguration().getRoot().getChildren(getManagerName());
			if (l==null) return;
			if (l.isEmpty()) return;
			
			XmlNode root=XmlHelper.getSingleChild(ConfigurationManager.getSingleton().getXMLConfiguration().getXmlRoot(),getManagerName());
			ReturnValue ret=loadFromXml(root);
			assert(ret==ReturnValue.OK);
		}
	}

	/**
	 * Check project exist.
	 *
	 * @param prj the prj
	 * @return true, if successful
	 */
	private boolean checkProjectExist(Project prj)
	{
		// Compares keys by reference, not through the map's own lookup, so a different Project
		// object that is equal by value does not count.
		Iterator<Entry<Project, List<T>>> iter=managedAllObjects.entrySet().iterator();
		while (iter.hasNext())
		{
			Entry<Project, List<T>> e=iter.next();
			if (e.getKey()==prj)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Check project exist.
	 *
	 * @param prjname the prjname
	 * @return true, if successful
	 */
	private boolean checkProjectExist(String prjname)
	{
		// Matches by project name, case-sensitive; the first match in map iteration order wins.
		Iterator<Entry<Project, List<T>>> iter=managedAllObjects.entrySet().iterator();
		while (iter.hasNext())
		{
			Entry<Project, List<T>> e=iter.next();
			if (e.getKey().getName().equals(prjname))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Adds the project list.
	 *
	 * @param prj the prj
	 */
	private void addProjectList(Project prj)
	{
		// A repeated PROJECT_ADD is ignored, so the existing list and its objects are kept.
		if (checkProjectExist(prj)) return;
		managedAllObjects.put(prj, new ArrayList<T>());
	}
	
	/**
	 * Delete project list.
	 *
	 * @param prj the prj
	 */
	private void deleteProjectList(Project prj)
	{
		if (checkProjectExist(prj))
		{
			managedAllObjects.remove(prj);
			LogManager.info("ProjectList: "+prj.getName()+" is deleted from "+getManagerName());
			LogManager.debug(prj.getDetails());
		}
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#registerToManagers()
	 */
	public void registerToManagers()
	{
		Managers.getSingleton().registerManager((IManager)this);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#checkExist(com.ibm.pdtools.wsim.model.util.UniqueID)
	 */
	public boolean checkExist(UniqueID id)
	{
		if (getManagedObject(id)!=null) return true;
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#checkExist(java.lang.String, boolean)
	 */
	public boolean checkExist(String name,boolean activeproject)
	{	
		// When activeproject is false, every project's list is searched with a case-sensitive name
		// match. When it is true, only the active project is searched, case-insensitively, so
		// "Foo" matches "foo" only in that branch.
		if (activeproject==false)
		{
			Iterator<Entry<Project, List<T>>> iter=managedAllObjects.entrySet().iterator();	
			while (iter.hasNext())
			{
				Entry<Project, List<T>> e=iter.next();
				Iterator iter2=e.getValue().iterator();
				while(iter2.hasNext())
				{
					T t=(T) iter2.next();
					if (t.getName().equals(name)) return true;
				}
			}
			return false;
		}
		else
		{
			if (this.getManagedObject(name)!=null) return true;
			return false;
		}
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#checkExist(java.lang.String, com.ibm.pdtools.wsim.controller.project.Project)
	 */
	public boolean checkExist(String name,Project project)
	{	
		// A null project falls back to the active project. Otherwise the match is case-insensitive
		// within that project's list, and the result is false if the project has no list.
		if (project==null)
		{
			if (this.getManagedObject(name)!=null) return true;
			return false;
		}	   
		if (this.getManagedListByProject(project)!=null&&this.getManagedListByProject(project).size()>0){
			Iterator iter=this.getManagedListByProject(project).iterator();
			while(iter.hasNext())
			{
				T t=(T) iter.next();
				if (t.getName().equalsIgnoreCase(name)) return true;
			}
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#uninitialise()
	 */
	public ReturnValue uninitialise()
	{
		// After this, any method that reads the map throws NullPointerException until initialise
		// runs again; objectNameList is left as it is.
		managedAllObjects=null;
		hasInited=false;
		return ReturnValue.OK;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#getManagedObjectList()
	 */
	public List<T> getManagedObjectList()
	{
		// Returns the list stored in the map, not a copy, so callers that change it change the
		// managed set. The result is null if there is no active project or that project has no
		// list.
		return this.getManagedListByProject(ActiveProjectManager.getSingleton().getActiveProject());
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#getManagedObject(java.lang.String)
	 */
	public T getManagedObject(String objName)
	{
		
		// Case-insensitive name match in the active project; the first match is returned.
		List<T> list=getManagedObjectList();
		if (list==null) return null;
		if (list.isEmpty()) return null;
		
		Iterator<T> iter=list.iterator();
		while (iter.hasNext())
		{
			T t=iter.next();
			if (t.getName().equalsIgnoreCase(objName))
			{
				return t;
			}
		}
		
		return null;
	}
	
	/**
	 * Gets the managed object.
	 * 
	 * @param objName
	 *            the obj name
	 * @param p
	 *            the p
	 * @return the managed object
	 */
	public T getManagedObject(String objName,Project p)
	{
		
		// Same case-insensitive search as the single-argument form, but in the given project's
		// list.
		List<T> list=getManagedListByProject(p);
		if (list==null) return null;
		if (list.isEmpty()) return null;
		
		Iterator<T> iter=list.iterator();
		while (iter.hasNext())
		{
			T t=iter.next();
			if (t.getName().equalsIgnoreCase(objName))
			{
				return t;
			}
		}
		
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#getManagedObject(com.ibm.pdtools.wsim.model.util.UniqueID)
	 */
	public T	getManagedObject(UniqueID uuid)
	{
		// Compares ids with UniqueID.equals within the active project only.
		List<T> list=getManagedObjectList();
		if (list==null) return null;
		if (list.isEmpty()) return null;
		Iterator<T> iter=list.iterator();
		while (iter.hasNext())
		{
			T t=iter.next();
			if (t.getUniqueID().equals(uuid))
			{
				return t;
			}
		}
		
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#addManagedObject(com.ibm.pdtools.wsim.controller.base.IBaseObject)
	 */
	public ReturnValue	addManagedObject(T obj)
	{
		// Fails only when the active project has no list. Duplicates are not checked, so adding
		// the same object twice stores it twice.
		List<T> list=getManagedObjectList();
		if (list==null) return ReturnValue.Failed;
		list.add(obj);
		LogManager.debug(obj.getClassShortName()+": "+obj.getName()+" is added to "+getManagerName());
		LogManager.debug(obj.getDetails());
		return ReturnValue.OK;
	}
	
	/**
	 * Adds the object to the list of the project with the given name.
	 *
	 * @param obj the object
	 * @param project_name the project name
	 * @return the return value
	 */
	public ReturnValue	addManagedObject(T obj,String project_name)
	{
		// The project is found by exact, case-sensitive name; the first match in HashMap iteration
		// order is used.
		List<T> list=getManagedListByProject(project_name);
		if (list==null) return ReturnValue.Failed;
		list.add(obj);
		LogManager.debug(obj.getClassShortName()+": "+obj.getName()+" is added to "+getManagerName()+"\n"+
							"  Details:\n"+
							obj.getDetails());
		return ReturnValue.OK;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#addManagedObject(com.ibm.pdtools.wsim.controller.base.IBaseObject, com.ibm.pdtools.wsim.controller.project.Project)
	 */
	public ReturnValue	addManagedObject(T obj,Project prj)
	{
		// The project must be the same reference as a registered key, because
		// getManagedListByProject compares with ==.
		List<T> list=getManagedListByProject(prj);
		if (list==null) return ReturnValue.Failed;
		list.add(obj);
		LogManager.debug(obj.getClassShortName()+": "+obj.getName()+" is added to "+getManagerName());
		LogManager.debug(obj.getDetails());
		return ReturnValue.OK;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#getManagedListByProject(com.ibm.pdtools.wsim.controller.project.Project)
	 */
	public List<T> getManagedListByProject(Project proj)
	{
		// Null maps to null. The scan compares keys with ==, so the argument must be the same
		// Project instance that was registered.
		if (proj==null) return null;
		Iterator<Entry<Project, List<T>>> iter = managedAllObjects.entrySet().iterator();
		while(iter.hasNext()){
			Entry<Project, List<T>> e = iter.next();
			if(e.getKey()== proj)
				return e.getValue();
		}
		return null;
	}

	@Override
	public List<T> getManagedListByProject(String project_name) {
		
		// Case-sensitive name scan; null if no project has that name.
		Iterator<Entry<Project, List<T>>> iter = managedAllObjects.entrySet().iterator();
		while(iter.hasNext()){
			Entry<Project, List<T>> e = iter.next();
			if(e.getKey().getName().equals(project_name))
				return e.getValue();
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#deleteManagedObjects(com.ibm.pdtools.wsim.controller.project.Project)
	 */
	public List<T>	deleteManagedObjects(Project project)
	{
		// Map.remove uses Project's equals and hashCode, unlike the reference scans elsewhere, and
		// returns the removed list or null.
		return managedAllObjects.remove(project);
	}

	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#deleteAllObjects()
	 */
	@Override
	public void	deleteAllObjects(){
		managedAllObjects.clear();
		System.out.println("managedAllObjects:"+managedAllObjects.size());
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#dumpDetailsToLog()
	 */
	public void	dumpDetailsToLog()
	{
		// Builds one line per project from its details, with each managed object's details
		// indented under it, and logs it as a single message.
		StringBuffer str=new StringBuffer();
		str.append(getManagerName()+" Details:\n");
		Iterator<Entry<Project, List<T>>> iter=managedAllObjects.entrySet().iterator();
		while (iter.hasNext())
		{
			Entry<Project, List<T>> e=iter.next();
			Project p=e.getKey();
			List l=e.getValue();
			str.append("- "+p.getDetails()+"\n");
			for (Object o:l)
			{
				T t=(T)o;
				str.append("  - "+t.getDetails()+"\n");
			}
		}
		
		
		LogManager.getSingleton().logMessage(str);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#saveToXml(com.ibm.pdtools.wsim.model.xml.XmlNode)
	 */
	public ReturnValue	saveToXml(XmlNode self)
	{
		// Each project becomes a ProjectItem node with name, description and uniqueID attributes.
		// Each object in it becomes a child named by its short class name and filled by the
		// object's own saveToXml.
		Iterator<Entry<Project, List<T>>> iter=managedAllObjects.entrySet().iterator();
		while (iter.hasNext())
		{
			Entry<Project, List<T>> e=iter.next();
			XmlNode node=XmlNodeFactory.create("ProjectItem");
			XmlHelper.addAttr(node, "name", e.getKey().getName());
			XmlHelper.addAttr(node, "description", e.getKey().getDescription());
			XmlHelper.addAttr(node, "uniqueID", e.getKey().getUniqueID().toString());
			List<T> list=e.getValue();
			for (T t:list)
			{
				XmlNode n=XmlNodeFactory.create(t.getClassShortName());
				ReturnValue r=t.saveToXml(n);
				assert(r==ReturnValue.OK);
				node.addChild(n);
			}
			self.addChild(node);
		}
		return ReturnValue.OK;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#loadFromXml(com.ibm.pdtools.wsim.model.xml.XmlNode)
	 */
	public ReturnValue loadFromXml(XmlNode self)
	{
		// An instance is created here only to learn the element name that saveToXml used for
		// objects of this type.
		List l=self.getChildren("ProjectItem");

		T t=createBaseObjectInstance();
		for (Object o:l)
		{
			XmlNode projnode=(XmlNode)o;
			List children=projnode.getChildren(t.getClassShortName());
			for (Object j:children)
			{
				XmlNode n=(XmlNode)j;
				// Each object is added to its project by name before it loads its fields. The
				// project list must already exist, since no project is created here. If it does
				// not, addManagedObject returns Failed, which is not checked, and the object is
				// loaded but not kept.
				T baseobj=this.createBaseObjectInstance();
				String projectname=XmlHelper.getAttrString(projnode, "name");
				assert(checkProjectExist(projectname));

				this.addManagedObject(baseobj, XmlHelper.getAttrString(projnode, "name"));
				ReturnValue ret=baseobj.loadFromXml(n);
				assert(ret==ReturnValue.OK);

			}
		}
		return ReturnValue.OK;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#checkExist(com.ibm.pdtools.wsim.controller.base.IBaseObject)
	 */
	public boolean checkExist(T t)
	{
		// Identity search over every project's list.
		Iterator<Entry<Project, List<T>>> iter=managedAllObjects.entrySet().iterator();
		while (iter.hasNext())
		{
			Entry<Project, List<T>> e=iter.next();
			Iterator l=e.getValue().iterator();
			while (l.hasNext())
			{
				T d=(T)l.next();
				
				if (d==t) return true;
			}
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#deleteManagedObject(com.ibm.pdtools.wsim.controller.base.IBaseObject)
	 */
	public T deleteManagedObject(T t)
	{
		Iterator iterator=managedAllObjects.entrySet().iterator();
		while (iterator.hasNext())
		{
			Entry<Project, List<T>> e=(Entry<Project, List<T>>)iterator.next();
			Iterator iterator2=e.getValue().iterator();
			while (iterator2.hasNext())
			{
				T l=(T)iterator2.next();
				// Finds the first element with t's name, case-sensitive, in a list that contains t,
				// then removes t itself with List.remove.
				if (l.getName().equals(t.getName()) && e.getValue().contains(t))
				{
					System.out.println("contains:"+e.getValue().contains(t));
					// List.remove uses equals, so it removes the first element equal to t. If no
					// list holds a same-named element together with t, the method returns null.
					if (e.getValue().remove(t))
					{
						return t;
					}else{
						assert(false);
						return null;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Delete managed object.
	 * 
	 * @param name
	 *            the name
	 * @param p
	 *            the p
	 * @return the t
	 */
	public T deleteManagedObject(String name,Project p)
	{
		// Exact, case-sensitive name match. The first match is removed and returned; null if the
		// project has no list, the list is empty, or no name matches.
		List<T> l = getManagedListByProject(p);
		if (l==null) return null;
		if (l.isEmpty()) return null;
		Iterator iterator2=l.iterator();
		while (iterator2.hasNext())
		{
			T t2=(T)iterator2.next();
			if (t2.getName().equals(name))
			{
				if (l.remove(t2))
				{
					return t2;
				}else{
					assert(false);
					return null;
				}
			}
		}
		return null;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#deleteManagedObject(java.lang.String)
	 */
	public T deleteManagedObject(String name)
	{
		// Deletes from the active project only, using the case-sensitive name match.
		return this.deleteManagedObject(name, ActiveProjectManager.getSingleton().getActiveProject());
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#deleteManagedObject(com.ibm.pdtools.wsim.controller.base.IBaseObject, com.ibm.pdtools.wsim.controller.project.Project)
	 */
	public T deleteManagedObject(T t,Project p)
	{
		// Matches by name but removes t itself through equals. If a same-named element exists but
		// t is not in the list, remove returns false and the result is null.
		List<T> l = getManagedListByProject(p);
		if (l==null) return null;
		if (l.isEmpty()) return null;
		Iterator iterator2=l.iterator();
		while (iterator2.hasNext())
		{
			T t2=(T)iterator2.next();
			if (t2.getName().equals(t.getName()))
			{
				if (l.remove(t))
				{
					return t;
				}else{
					assert(false);
					return null;
				}
			}
		}
		
		return null;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#getProjectByManagedObject(com.ibm.pdtools.wsim.controller.base.IBaseObject)
	 */
	public Project	getProjectByManagedObject(IBaseObject t)
	{
		// Reference comparison across all projects; the first project holding that exact object is
		// returned.
		Iterator iterator=managedAllObjects.entrySet().iterator();
		while (iterator.hasNext())
		{
			Entry<Project, List<T>> e=(Entry<Project, List<T>>)iterator.next();
			Iterator iterator2=e.getValue().iterator();
			while (iterator2.hasNext())
			{
				T l=(T)iterator2.next();
				if (l==t)
				{
					return e.getKey();
				}
			}
		}
		return null;
	}
	
	/**
	 * Gets the managed all objects.
	 *
	 * @return the managed all objects
	 */
	protected HashMap<Project,List<T>> getManagedAllObjects()
	{
		return managedAllObjects;
	}
	
	/**
	 * Gets the managed base object short class name.
	 *
	 * @return the managed base object short class name
	 */
	public String getManagedBaseObjectShortClassName()
	{
		T t=createBaseObjectInstance();
		return t.getClassShortName();
	}
	
	/**
	 * Gets the project by managed object.
	 *
	 * @param id the id
	 * @return the project by managed object
	 */
	public Project 		getProjectByManagedObject(UniqueID id) 
	{
		// Matches by UniqueID.equals across all projects, so the first project whose list holds an
		// object with that id is returned.
		Iterator iterator=managedAllObjects.entrySet().iterator();
		while (iterator.hasNext())
		{
			Entry<Project, List<T>> e=(Entry<Project, List<T>>)iterator.next();
			Iterator iterator2=e.getValue().iterator();
			while (iterator2.hasNext())
			{
				T l=(T)iterator2.next();
				if (l.getUniqueID().equals(id))
				{
					return e.getKey();
				}
			}
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdtools.wsim.controller.base.IManager#getProjects()
	 */
	public List<Project> getProjects()
	{
		// A new list of the map's keys, in HashMap iteration order.
		List<Project> ret=new ArrayList<Project>();
		Iterator<Entry<Project, List<T>>> iter=managedAllObjects.entrySet().iterator();
		while (iter.hasNext())
		{
			Entry<Project,List<T>> e=iter.next();
			ret.add(e.getKey());
		}
		return ret;
	}
	
	
	public void setObjectNameList(List<String> objectNameList) {
		// Stores the caller's list reference. This name list is separate from the managed objects
		// and is not kept in step with them.
		this.objectNameList = objectNameList;
	}

	public List<String> getObjectNameList() {
		return objectNameList;
	}
	
	public boolean checkNameExist(String name)
	{
		// A null or empty list gives false; otherwise names are compared case-insensitively.
		if(objectNameList==null||objectNameList.size()<=0)
			return false;
		Iterator iter = this.objectNameList.iterator();
		while(iter.hasNext())
		{
			String objectName = (String) iter.next();
			if (name.equalsIgnoreCase(objectName)){
				return true;
			}
		}
		return false;
	}

}
