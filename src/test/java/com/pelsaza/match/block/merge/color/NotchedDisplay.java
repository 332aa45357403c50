/*
 * Gives the Robolectric window session a display cutout built from four pixel coordinates. install
 * replaces the session in ShadowWindowManagerGlobal with a proxy that forwards every call to the
 * old session. After each add or relayout call, the proxy writes the cutout into every InsetsState
 * argument, including the one inside a WindowRelayoutResult.
 */
package com.pelsaza.match.block.merge.color;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.IWindowSession;
import android.view.InsetsState;
import android.view.WindowManagerGlobal;
import android.view.WindowRelayoutResult;

import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Stand-in for a phone's display with a notch, for the example and the tests. Robolectric's window
 * session hands out no display cutout, so this wraps it: each InsetsState that it hands out on add
 * and on relayout carries the given cutout beside the display frame that Robolectric sets. Install
 * it before the activity starts.
 */
public final class NotchedDisplay {

    /** The notch as "left,top,right,bottom" in pixels. */
    public static void install(String notch) {
        // Needs four comma-separated integers: fewer parts throw ArrayIndexOutOfBoundsException,
        // and a part that is not a number throws NumberFormatException.
        String[] p = notch.split(",");
        Rect rect = new Rect(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()),
                Integer.parseInt(p[2].trim()), Integer.parseInt(p[3].trim()));
        // The rectangle is given as the top bound, and the top safe inset is its bottom edge, so
        // "60,0,260,80" keeps content 80 pixels down from the top.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, rect.bottom, 0, 0), null, rect, null, null);
        // The old session is captured before the swap, so the proxy forwards to Robolectric's
        // session, not to itself.
        IWindowSession session = WindowManagerGlobal.getWindowSession();
        Object wrapped = Proxy.newProxyInstance(IWindowSession.class.getClassLoader(),
                new Class<?>[] {IWindowSession.class}, (proxy, method, args) -> {
                    Object result;
                    try {
                        result = method.invoke(session, args);
                    } catch (InvocationTargetException e) {
                        // Unwrapping the cause lets callers see the same exception the old session
                        // threw, not a reflection wrapper.
                        throw e.getCause();
                    }
                    // The cutout is set after the forwarded call, so it lands on top of what that
                    // call wrote into the state.
                    if (method.getName().startsWith("add") || method.getName().startsWith("relayout")) {
                        for (Object arg : args) {
                            // A relayout result carries its insets in a field, so that state is
                            // taken out and handled like a direct InsetsState argument.
                            if (arg instanceof WindowRelayoutResult) {
                                arg = ((WindowRelayoutResult) arg).insetsState;
                            }
                            if (arg instanceof InsetsState) {
                                ((InsetsState) arg).setDisplayCutout(cutout);
                            }
                        }
                    }
                    return result;
                });
        ReflectionHelpers.setStaticField(ShadowWindowManagerGlobal.class, "windowSession", wrapped);
    }
}
