/*
 * A serializable node in a tree of course resources. It holds the node's id, type, content path,
 * title, reference path, order and m3u8 data, plus a string parameter map that is created on first
 * write. The query methods scan only the direct children in resources: they match resourceType
 * case-insensitively, or match the child's "Category" parameter. They skip null children, and each
 * returns null when resources is null.
 */
package config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Resource implements Serializable
{
	/**
	 * 目录类型
	 */
	public final static String RESOURCE_CATEGORY_CATEGORY = "Category";

	/**
	 * 电子书类型
	 */
	public final static String RESOURCE_CATEGORY_CXEBOOK = "CXEBook";

	/**
	 * id
	 */
	public String			id;

	/**
	 * 资源类型
	 */
	public String			resourceType;

	/**
	 * 可访问路径，支持file协议
	 */
	public String			content;

	/**
	 * 备份资源
	 */
	public String			contentBackup		= "";

	/**
	 * 标题
	 */
	public String			title;

	/**
	 * 引用内容的路径
	 */
	public String			referencePath;

	/**
	 * 顺序
	 */
	public int              sequence            = -1;

	/**
	 * 转码速率m3u8 大小
	 */
	public String           m3u8Size;

	/**
	 * 转码成功返回m3u8文件内容
	 */
	public String           m3u8Content         = null;

	/**
     * 文件参数
     */
    public Map<String, String>	propertyBag					= null;
    
    public String courseType;

	/**
	 * When propertyBag has never been created this returns false instead of throwing; getParam
	 * likewise returns null in that case.
	 */
	public boolean containsKey(String key)
	{
		return propertyBag == null ? false : propertyBag.containsKey(key);
	}
	
	/**
	 * 存储配置参数到propertyBag
	 * @param key
	 * @param value
	 */
	public void putParam(String key, String value)
	{
		// The map is only created here, on first write, so a node that never received a parameter
		// keeps propertyBag null.
		if(propertyBag == null)
		{
			propertyBag = new HashMap<String, String>();
		}
		
		propertyBag.put(key, value);
	}
	
	/**
	 * 从propertyBag获取参数
	 * @param key
	 * @return
	 */
	public String getParam(String key)
	{
		return propertyBag == null ? null : propertyBag.get(key);
	}
     
	/**
	 * 引用资源id
	 */
	public List<String>		referenceIds;

	/**
	 * 子资源
	 */
	public Resource[]		resources;

	/**
	 * 获取指定资源类型的所有子资源资源
	 *
	 * @param type
	 * @return
	 */
	public Resource[] GetResourcesByType(String type)
	{
		// A null type returns the resources array itself, not a copy, so writing into the result
		// changes this node's children.
		if (type == null) return resources;

		if (resources != null)
		{
		    List<Resource> curResources = new ArrayList<Resource>();
			for (int m = 0; m < resources.length; m++)
			{
		       // Children whose resourceType is null never match, because equalsIgnoreCase(null)
		       // is false; matching ignores case, so "category" selects "Category" nodes.
		       if (resources[m] != null && (type.equalsIgnoreCase(resources[m].resourceType))) 
		       {
		           curResources.add(resources[m]);
		       }
			}
			
			// The result is a fresh array, empty rather than null when no child matches.
			return curResources.toArray(new Resource[curResources.size()]);
		}

		return null;
	}

	public Resource[] GetResourcesWithoutType(String type)
    {
        if (type == null) return resources;

        if (resources != null)
        {
            List<Resource> curResources = new ArrayList<Resource>();
            for (int m = 0; m < resources.length; m++)
            {
               // This is the complement of GetResourcesByType: children with a null resourceType
               // are kept here, since the negated comparison is true for them.
               if (resources[m] != null && (!(type.equalsIgnoreCase(resources[m].resourceType))))
               {
                   curResources.add(resources[m]);
               }
            }
            
            return curResources.toArray(new Resource[curResources.size()]);
        }

        return null;
    }
	
	/**
	 * 获取指定资源类型的资源
	 *
	 * @param type  资源类型
	 * @return
	 */
	public Resource GetResourceByType(String type)
	{
		if (resources != null)
		{
			for (int i = 0; i < resources.length; i++)
			{
				// Returns the first match in array order. type is dereferenced, so it must be
				// non-null whenever resources holds a non-null child.
				if (resources[i] != null && type.equalsIgnoreCase(resources[i].resourceType))
				{
					return resources[i];
				}
			}
		}
			
		return null;
	}
	
	/**
	 * 是否包含该类型
	 * @param type
	 * @return
	 */
	public boolean containsType(String type)
	{
	    if (resources != null)
        {
            for (int i = 0; i < resources.length; i++)
            {
                // Same scan as GetResourceByType, but it only reports whether a match exists.
                if (resources[i] != null && type.equalsIgnoreCase(resources[i].resourceType))
                {
                    return true;
                }
            }
        }
            
        return false;
	}
	
	/**
     * 获取指定类别的资源
     * @param sCategory
     * @return
     */
    public Resource getResourceByCategory(String sCategory)
    {
        if (resources != null)
        {
            for (int i = 0; i < resources.length; i++)
            {
                // The containsKey test comes before getParam, so children without a "Category"
                // parameter are skipped. This matches on that parameter, not on resourceType.
                if (resources[i] != null && resources[i].containsKey("Category")
                        && resources[i].getParam("Category").equalsIgnoreCase(sCategory))
                {
                    return resources[i];
                }
            }
        }
        return null;
    }
	
	/**
     * 获取所有课件资源(目录以及ppt等)
     * @return
     */
    public Resource[] getCoursewareResources()
    {
        if (resources != null)
        {
            List <Resource> lResourceList = new ArrayList<Resource>();
            for (int m = 0; m < resources.length; m++)
            {
               // Only children typed CXEBook are dropped; every other non-null child is kept,
               // including those with a null type.
               if (resources[m] != null && (!(RESOURCE_CATEGORY_CXEBOOK.equalsIgnoreCase(resources[m].resourceType)))) 
               {
            	   lResourceList.add(resources[m]);
               }
            }
            
            return lResourceList.toArray(new Resource[lResourceList.size()]);
        }
        
        return null;
    }
}
