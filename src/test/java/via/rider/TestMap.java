/*
 * Runs the app's map against dynamic proxies over the Maps SDK's delegate interfaces. The
 * constructor plugs proxies into CameraUpdateFactory and BitmapDescriptorFactory and builds a
 * GoogleMap whose delegate calls all reach map(). Camera updates are UnaryOperators built by
 * cameraUpdate, wrapped by the factory proxy and applied by map() to the shared camera field.
 * Listeners the app registers are kept in fields and invoked by reflection through call(). Once
 * they are set, drag and each camera move fire move-started, then idle, in that order. Calls map()
 * has no case for fall back to empty().
 */
package via.rider;

import android.graphics.Point;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Google Maps' engine, which doesn't run under Robolectric: a GoogleMap whose camera moves as the
 * app asks and comes to rest at once, calling the app's camera listeners as the real map does.
 * Everything else the map is asked answers empty. {@link #drag} moves it as the rider's finger would.
 */
public final class TestMap {
    /**
     * Starts at latitude 0, longitude 0, zoom 2, with no tilt or bearing. Every move except
     * newCameraPosition resets tilt and bearing to 0, and getCameraPosition hands out this very
     * object.
     */
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    /**
     * Whatever object the app passed to the delegate's setter, null until then; call() skips a
     * null listener, so moves made before registration fire nothing.
     */
    private Object idleListener;
    private Object moveStartedListener;
    public final GoogleMap googleMap;
    /** The markers the app put on the map, each where it last moved it. */
    public final List<MarkerOptions> markers = new ArrayList<>();

    public TestMap() {
        // The factory proxy answers each call with a wrapped UnaryOperator that cameraUpdate
        // builds from the called method's name and arguments; map() unwraps that operator again
        // when a move arrives.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (method, args) -> ObjectWrapper.wrap(cameraUpdate(method.getName(), args))));
        // Each bitmap descriptor the app asks for comes back as the wrapped name of the factory
        // method it called, so no image is ever made.
        BitmapDescriptorFactory.zza(proxy(zzi.class, (method, args) -> ObjectWrapper.wrap(method.getName())));
        googleMap = new GoogleMap(proxy(IGoogleMapDelegate.class, this::map));
    }

    /**
     * The camera's current centre, as last set by drag or by a camera move.
     */
    public LatLng target() {
        return camera.target;
    }

    /** The rider drags the map until the point is under the pin. */
    public void drag(LatLng to) {
        // Move-started, with the gesture reason, fires before the camera moves, and idle fires
        // after; map() uses the same order for moves the app asks for. Zoom is kept.
        call(moveStartedListener, GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        camera = new CameraPosition(to, camera.zoom, 0f, 0f);
        call(idleListener);
    }

    /**
     * Dispatches on the delegate method's name alone; the unchecked cast below is the unwrap of a
     * camera update.
     */
    @SuppressWarnings("unchecked")
    private Object map(Method method, Object[] args) {
        switch (method.getName()) {
            case "getCameraPosition":
                return camera;
            case "setOnCameraIdleListener":
                idleListener = args[0];
                return null;
            case "setOnCameraMoveStartedListener":
                moveStartedListener = args[0];
                return null;
            // All four move calls share one path: move-started with the developer-animation
            // reason, the update applied, then the callback, then idle. Animations end at once, so
            // the app sees each move finished before its call returns.
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                call(moveStartedListener, GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
                // args[0] must be a wrapper made by the factory proxy in the constructor; any
                // other wrapped object fails this cast.
                camera = ((UnaryOperator<CameraPosition>) ObjectWrapper.unwrap((IObjectWrapper) args[0])).apply(camera);
                // A move with more arguments than the update carries its callback last; call()
                // invokes that callback's no-argument zzc method.
                if (args.length > 1) {
                    call(args[args.length - 1], "zzc");
                }
                call(idleListener);
                return null;
            case "getVisibleRegion":
                // The region is a square 0.01 degrees each way around the target: at (54.1556,
                // -4.4772) it runs from (54.1456, -4.4872) to (54.1656, -4.4672).
                LatLng target = camera.target;
                LatLngBounds bounds = new LatLngBounds(new LatLng(target.latitude - 0.01, target.longitude - 0.01),
                        new LatLng(target.latitude + 0.01, target.longitude + 0.01));
                // Corners are passed near-left, near-right, far-left, far-right: the south-west,
                // the south-east, the north-west and the north-east.
                return new VisibleRegion(bounds.southwest, new LatLng(bounds.southwest.latitude, bounds.northeast.longitude),
                        new LatLng(bounds.northeast.latitude, bounds.southwest.longitude), bounds.northeast, bounds);
            // The options object itself is stored, so later moves of the marker show in markers.
            case "addMarker":
                MarkerOptions marker = (MarkerOptions) args[0];
                markers.add(marker);
                // On the marker proxy, a call with a lone LatLng moves the stored options, a call
                // returning LatLng answers their position, and anything else answers empty.
                return proxy(method.getReturnType(), (inner, moved) -> moved.length == 1 && moved[0] instanceof LatLng
                        ? marker.position((LatLng) moved[0]) : inner.getReturnType() == LatLng.class ? marker.getPosition() : empty(inner));
            case "toScreenLocation":
                // Every map point projects to this same wrapped Point. fromScreenLocation answers
                // the camera target for any point.
                return ObjectWrapper.wrap(new Point(540, 960));
            case "fromScreenLocation":
                return camera.target;
            default:
                return empty(method);
        }
    }

    /**
     * Each operator captures args when the factory is called and builds the position only when
     * map() applies it. For example, newLatLngZoom((54.15, -4.47), 15) followed by moveCamera
     * leaves the camera on that point at zoom 15.
     */
    private static UnaryOperator<CameraPosition> cameraUpdate(String name, Object[] args) {
        switch (name) {
            case "newCameraPosition":
                return camera -> (CameraPosition) args[0];
            case "newLatLng":
                return camera -> new CameraPosition((LatLng) args[0], camera.zoom, 0f, 0f);
            case "newLatLngZoom":
                return camera -> new CameraPosition((LatLng) args[0], (Float) args[1], 0f, 0f);
            // Both bounds variants centre on the middle of the bounds and keep the current zoom;
            // size and padding arguments are ignored.
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize":
                return camera -> new CameraPosition(((LatLngBounds) args[0]).getCenter(), camera.zoom, 0f, 0f);
            case "zoomTo":
                return camera -> new CameraPosition(camera.target, (Float) args[0], 0f, 0f);
            // Any other factory method leaves the camera unchanged, yet the move still fires both
            // listeners.
            default:
                return camera -> camera;
        }
    }

    /** Calls the listener the map was given (one method, or the one named), as the map would. */
    private static void call(Object listener, Object... args) {
        if (listener == null) {
            return;
        }
        // A lone String argument names a no-argument method to call. Otherwise the call goes to a
        // method named zzb with exactly args.length parameters, given args. So call(idleListener)
        // looks for a zero-parameter zzb, and call(l, REASON_GESTURE) looks for a one-parameter
        // one.
        String name = args.length == 1 && args[0] instanceof String ? (String) args[0] : "zzb";
        for (Method method : listener.getClass().getMethods()) {
            // Only public methods are searched. If none matches, nothing is called and no error is
            // raised.
            if (method.getName().equals(name) && method.getParameterCount() == (name.equals("zzb") ? args.length : 0)) {
                try {
                    // The listener's class may not be public, and invoking even a public method
                    // through such a class would otherwise throw IllegalAccessException.
                    method.setAccessible(true);
                    method.invoke(listener, name.equals("zzb") ? args : new Object[0]);
                } catch (ReflectiveOperationException e) {
                    // A reflective failure fails the test at once instead of passing unnoticed.
                    throw new AssertionError(e);
                }
                return;
            }
        }
    }

    /**
     * Like InvocationHandler without the proxy argument; args is never null here.
     */
    private interface Answer {
        Object answer(Method method, Object[] args);
    }

    private static <T> T proxy(Class<T> type, Answer answer) {
        InvocationHandler handler = (proxy, method, args) -> {
            // Object methods get identity equals and identity hashCode, and toString gives the
            // interface's simple name, so proxies can sit in sets and show in messages.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode")
                        ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            // Proxy passes null for calls without arguments; an empty array lets answers test
            // args.length directly.
            return answer.answer(method, args == null ? new Object[0] : args);
        };
        return type.cast(Proxy.newProxyInstance(TestMap.class.getClassLoader(), new Class<?>[] {type}, handler));
    }

    /** What a map that draws nothing answers: nothing, or an object that answers nothing in turn. */
    private static Object empty(Method method) {
        // Returns false or zero for boolean, int, float and double. Classes, void, String and
        // arrays get null.
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        } else if (type.isInterface() && !type.getName().startsWith("android.os")) {
            return proxy(type, (inner, args) -> empty(inner));
        }
        return null;
    }
}
