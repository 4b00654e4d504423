/* Stand-in for com.ypy's EventBus: hands every call on to greenrobot's EventBus 2.4 (de.greenrobot:eventbus), whose subscribers use public void onEventMainThread(T) too (com.ypy's build is not served by any registry). */
package com.ypy.eventbus;

public class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	private EventBus() {
	}

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public void register(Object subscriber) {
		de.greenrobot.event.EventBus.getDefault().register(subscriber);
	}

	public void unregister(Object subscriber) {
		de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
	}

	public void post(Object event) {
		de.greenrobot.event.EventBus.getDefault().post(event);
	}
}
