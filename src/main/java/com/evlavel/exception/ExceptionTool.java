package com.evlavel.exception;

import javax.resource.ResourceException;

/**
*
* Utility class for linking causes to resource exceptions.
*
*/

public class ExceptionTool 
{
	/**
	 * Sets the linked exception.
	 */
	public static void setLinkedException(ResourceException re, Exception e)
	{
		// initCause throws IllegalStateException if the exception already has a cause, such as one
		// given to its constructor.
		re.initCause(e);
	}

	/**
	 * Retrieves the linked exception.
	 * @return the exception that is linked to this exception.
	 */
	public static Exception getLinkedException(ResourceException re)
	{
		// Expects the cause to be an Exception; an Error as cause fails the cast.
		if(re.getCause() != null && re instanceof Throwable)
		{
			return (Exception)re.getCause();
		}

		return null;
	}
}
