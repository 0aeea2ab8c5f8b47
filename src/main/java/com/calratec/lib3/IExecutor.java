/*
 * Runs a WaiterElement once Waiters.checkActions finds its time has run out.
 */
package com.calratec.lib3;

public interface IExecutor
{
	void execute(WaiterElement par);
}
