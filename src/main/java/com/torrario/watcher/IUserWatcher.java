/*
 * Observer callback whose single no-argument method signals updated data.
 */
package com.torrario.watcher;

/**   
 *@category 观察者接口，更新变化数据 
 */
public interface IUserWatcher {
	public void  updateNotify();
}
