package com.torrario;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.jaldano.getfit.service.ListenerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Android's part for the tests of the band screens: ListenerService, started by MyApplication.onCreate, runs and
 * binds; its start requests reach it; the screens a test starts are destroyed once finished and at the end.
 */
final class Phone {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ServiceController<ListenerService> service = Robolectric.buildService(ListenerService.class).create();
	private final List<ActivityController<?>> screens = new ArrayList<>();
	private int starts;

	Phone() {
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ListenerService.class),
				service.get().onBind(null));
	}

	<T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		screens.add(controller);
		return controller.get();
	}

	/** Runs the main looper until cond holds, doing Android's part for ListenerService and finished screens. */
	void waitFor(Callable<Boolean> cond) throws Exception {
		TestServer.waitFor(() -> {
			for (ActivityController<?> screen : screens) {
				if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
					screen.pause().stop().destroy();
				}
			}
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				if (ListenerService.class.getName().equals(intent.getComponent().getClassName())) {
					service.withIntent(intent).startCommand(0, ++starts);
				}
			}
			return cond.call();
		});
	}

	/** Destroys the screens still open, then the service. */
	void close() {
		for (ActivityController<?> screen : screens) {
			if (!screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
		service.destroy();
	}
}
