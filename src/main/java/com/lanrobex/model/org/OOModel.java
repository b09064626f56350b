/*
 * Base class for the model objects, carrying creation and update stamps, a delete flag defaulting
 * to false, a company key, creator and updater address keys and three free temp strings. Its
 * toString prints the runtime class's own declared fields by reflection, and arrayToString joins
 * longs with semicolons. Jackson ignores unknown JSON properties when reading this class.
 */
package com.lanrobex.model.org;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * <div>Model Object Root	</div>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OOModel {

	private static final long serialVersionUID = 1L;

	/**
	 * creDate is a long while updDate is a Date, so the two stamps are set and read in different
	 * forms.
	 */
	private long creDate;
	private Date updDate;
	
	private Boolean deleteYn = false;
	private Integer companyKey = null;
	
	protected Integer creAddressKey = null;
	protected Integer updAddressKey = null;
	
	private String temp;
	private String temp1;
	private String temp2;
	public String getTemp1() {
		return temp1;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	public String getTemp2() {
		return temp2;
	}

	public void setTemp2(String temp2) {
		this.temp2 = temp2;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public Integer getCompanyKey() {
		return companyKey;
	}

	public void setCompanyKey(Integer companyKey) {
		this.companyKey = companyKey;
	}

	public Boolean getDeleteYn() {
		return deleteYn;
	}

	public void setDeleteYn(Boolean deleteYn) {
		this.deleteYn = deleteYn;
	}

	public long getCreDate() {
		return creDate;
	}

	public void setCreDate(long l) {
		this.creDate = l;
	}

	public Date getUpdDate() {
		return updDate;
	}

	public void setUpdDate(Date updDate) {
		this.updDate = updDate;
	}
	

	/**
	 * Example: {3, 7, 9} gives "3;7;9", and an empty array gives an empty string, because the
	 * separator is added only before the second and later elements.
	 */
	public static String arrayToString(long[] a)
	{
	    StringBuilder result = new StringBuilder();
	    for (int i = 0; i < a.length; i++)
	    {
	        if (i > 0) result.append(";");
	        result.append(String.valueOf(a[i]));
	    }
	    return result.toString();
	}

	
	public String toString() {

		return getReflectionToString(this);
	}

	
	/**
	 * Only fields declared on the object's own runtime class are listed, so on a subclass instance
	 * the fields inherited from this class do not appear. Static fields such as serialVersionUID
	 * are included.
	 */
	public String getReflectionToString(Object object) {
		Field[] objFields = object.getClass().getDeclaredFields();
		StringBuilder result = new StringBuilder();
		
		 for (Field field : objFields)
		 {
			boolean isObject = true;
			field.setAccessible(true);
			result.append(field.getName());
			result.append(" = ");    
			
			try
			{
				// A field of any other type, for example an Integer or a List, is wrapped as "name
				// = { value };".
				if(field.getType().isPrimitive() || field.getType().equals(String.class) || field.getType().equals(Date.class) || field.getType().equals(BigDecimal.class)) 
				{	// 기초자료형(primitive type, String, Date, BigDecimal) 
					isObject = false;
				}
				
				if(isObject) result.append("{ ");
				result.append(field.get(object));
				if(isObject) result.append(" }");
			}
			catch(IllegalArgumentException e)
			{
				result.append("IllegalArgumentException occured!!");
				result.append(e.toString());			
			}
			catch(IllegalAccessException e)
			{
				result.append("IllegalAccessException occured!!");
				result.append(e.toString());			
			}
			
			result.append(";");
			result.append("\n");
		 }
		 return result.toString();	
		
	}

	public Integer getCreAddressKey() {
		return creAddressKey;
	}

	public void setCreAddressKey(Integer creAddressKey) {
		this.creAddressKey = creAddressKey;
	}

	public Integer getUpdAddressKey() {
		return updAddressKey;
	}

	public void setUpdAddressKey(Integer updAddressKey) {
		this.updAddressKey = updAddressKey;
	}

}
