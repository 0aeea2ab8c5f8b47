/*
 * Holds one delayed action's executor, type, text and remaining seconds; Waiters reads executor
 * and left directly within the package.
 */
package com.calratec.lib3;

/**
 * A delayed action: after its seconds have run out it is handed to its executor once.
 */
public class WaiterElement
{
	public enum WAITERTYPE { AD_NEED, PICTURE_WAIT }

	final IExecutor executor;
	private final WAITERTYPE type;
	private final String info;
	/**
	 * Seconds still to wait; Waiters counts it down and runs the action at zero or below.
	 */
	float left;

	public WaiterElement(IExecutor executor, WAITERTYPE type, String info, float seconds)
	{
		this.executor = executor;
		this.type = type;
		this.info = info;
		this.left = seconds;
	}
	public WAITERTYPE getType() { return type; }
	public String getInfo() { return info; }
}
