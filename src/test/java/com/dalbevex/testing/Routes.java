package com.dalbevex.testing;

import android.app.Activity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * ARouter targets that are not in this build yet: their path is routed to {@link Target}, so a test
 * can still see that the app navigated to the path. Once the target screen is in the build its
 * own route is used.
 */
public final class Routes {

    /** Placeholder screen standing for a route target not in the build. */
    public static class Target extends Activity {
    }

    private Routes() {
    }

    /**
     * ARouter initialises once per JVM and keeps the first test's Application as the context that
     * navigation() starts screens from: point it at this test's Application.
     */
    public static void useThisApplication() {
        try {
            Field f = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            f.setAccessible(true);
            f.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The class name a navigation to path starts: realClass when its route exists, else Target. */
    @SuppressWarnings("unchecked")
    public static String expect(String path, String realClass) {
        String group = path.substring(1, path.indexOf('/', 1));
        try {
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            Map<String, ?> groups = (Map<String, ?>) field(warehouse, "groupsIndex");
            Map<String, RouteMeta> routes = (Map<String, RouteMeta>) field(warehouse, "routes");
            if (groups.containsKey(group) || routes.containsKey(path)) {
                return realClass;
            }
            routes.put(path, RouteMeta.build(RouteType.ACTIVITY, Target.class, path, group, null, -1, Integer.MIN_VALUE));
            return Target.class.getName();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Class<?> c, String name) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}
