/*
 * Subject side of an observer pair: adds, removes and notifies IUserWatcher instances.
 */
package com.torrario.watched;

import com.torrario.watcher.IUserWatcher;

/**   
 *@category 被观察者接口
 */
public interface IUserWatched {
	public void add(IUserWatcher watcher);
	public void remove(IUserWatcher watcher);
	public void notifyWatcher();
}
