package com.ibm.pdtools.common.xml;

import com.ibm.pdtools.common.util.ReturnValue;

/**
 * Property store whose changes reach the file only through save().
 */
public interface Config {
	
	/**This function is used to add a property.
	 * 
	 * @param key
	 * @param value
	 * @return ReturnValue
	 */
	public ReturnValue addProperty(String key, Object value);
	
	/**This function is used to clear all the properties.
	 */
	public void clear();
	
	/**This function is used to save the updates to file.
	 * 
	 * @return ReturnValue
	 */
	public ReturnValue save();
}
