/*
 * Sets light or dark system bar appearance and shows or hides system bars for one Window. Each
 * method branches on variant. One branch goes through the WindowInsetsController, with
 * PlatformCompat for appearance. The other edits decor system UI visibility bits through
 * addSystemUiFlags and removeSystemUiFlags, and routes IME requests to the holder's imeController.
 * The variant and controller never change after construction.
 */
package app.insets;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import base.BaseClass;
import controls.ControllerHolder;
import platform.PlatformCompat;

/**
 * Each instance works in one of two modes fixed by variant. The field controller holds a
 * WindowInsetsController in variant 1 and a ControllerHolder otherwise, so every cast below must
 * match the variant.
 */
public class SystemBarsController extends BaseClass {
    // 1: backed by the window's WindowInsetsController; otherwise by system UI visibility flags
    public final int variant;
    /**
     * Read by every flag-based path; addSystemUiFlags and removeSystemUiFlags dereference it
     * directly.
     */
    public final Window window;
    public final Object controller;

    public SystemBarsController(Window window, ControllerHolder holder, int variant) {
        this.variant = variant;
        switch (variant) {
            case 1:
                // In variant 1 the holder is not stored, so the holder's IME controller is
                // unreachable in this mode.
                this.controller = window.getInsetsController();
                this.window = window;
                return;
            default:
                this.window = window;
                this.controller = holder;
        }
    }

    @Override // base.BaseClass
    public void setLightNavigationBars(boolean light) {
        // Only variant 1 does anything; every other variant returns with nothing changed.
        switch (this.variant) {
            case 1:
                if (light) {
                    if (window != null) {
                        View decorView = window.getDecorView();
                        // Decor bit 16 is set alongside the controller call. If window is null,
                        // only the decor step is skipped and the controller call still runs.
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
                    }
                    PlatformCompat.setLightNavigationBars((WindowInsetsController) this.controller);
                    return;
                }
                if (window != null) {
                    View decorView2 = window.getDecorView();
                    // -17 is ~16, so only bit 16 is cleared and the other visibility bits are
                    // kept.
                    decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & (-17));
                }
                PlatformCompat.clearLightNavigationBars((WindowInsetsController) this.controller);
                return;
            default:
                return;
        }
    }

    @Override // base.BaseClass
    public final void setLightStatusBars(boolean light) {
        switch (this.variant) {
            case 0:
                if (light) {
                    // Window flag 67108864 is cleared before Integer.MIN_VALUE is added and decor
                    // bit 8192 is set. Turning light off below undoes only bit 8192.
                    window.clearFlags(67108864);
                    window.addFlags(Integer.MIN_VALUE);
                    addSystemUiFlags(8192);
                    return;
                }
                removeSystemUiFlags(8192);
                return;
            default:
                // Every variant other than 0 takes this path and casts controller to
                // WindowInsetsController.
                Window window2 = this.window;
                if (light) {
                    if (window2 != null) {
                        View decorView = window2.getDecorView();
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
                    }
                    PlatformCompat.setLightStatusBars((WindowInsetsController) this.controller);
                    return;
                }
                if (window2 != null) {
                    View decorView2 = window2.getDecorView();
                    // -8193 is ~8192, so only that bit is cleared.
                    decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & (-8193));
                }
                PlatformCompat.clearLightStatusBars((WindowInsetsController) this.controller);
                return;
        }
    }

    @Override // base.BaseClass
    public final void show(int types) {
        switch (this.variant) {
            case 0:
                // Walks the ten type bits 1 to 512. Only bits 1, 2 and 8 have an effect, and bit 8
                // is passed to the holder's IME controller.
                for (int type = 1; type <= 512; type <<= 1) {
                    // Example: types = 11 (1 | 2 | 8) removes decor bit 4, clears window flag
                    // 1024, removes decor bit 2, then shows the IME, in that bit order.
                    if ((types & type) != 0) {
                        if (type != 1) {
                            if (type == 2) {
                                removeSystemUiFlags(2);
                            } else if (type == 8) {
                                ((ControllerHolder) this.controller).imeController.show();
                            }
                        } else {
                            removeSystemUiFlags(4);
                            this.window.clearFlags(1024);
                        }
                    }
                }
                break;
            // The whole mask goes to the insets controller, which shows the IME for bit 8.
            default:
                ((WindowInsetsController) this.controller).show(types);
                break;
        }
    }

    public void addSystemUiFlags(int flags) {
        View decorView = this.window.getDecorView();
        // Read-modify-write of the current decor visibility, so bits already set stay set.
        decorView.setSystemUiVisibility(flags | decorView.getSystemUiVisibility());
    }

    public void removeSystemUiFlags(int flags) {
        View decorView = this.window.getDecorView();
        // Example: current visibility 8196 (8192 | 4) with flags 4 leaves 8192.
        decorView.setSystemUiVisibility((~flags) & decorView.getSystemUiVisibility());
    }

    @Override // base.BaseClass
    public final void hide(int types) {
        switch (this.variant) {
            case 0:
                for (int type = 1; type <= 512; type <<= 1) {
                    if ((types & type) != 0) {
                        if (type != 1) {
                            if (type == 2) {
                                addSystemUiFlags(2);
                            } else if (type == 8) {
                                ((ControllerHolder) this.controller).imeController.hide();
                            }
                        } else {
                            // Hiding type 1 only adds decor bit 4; window flag 1024 is not set
                            // here, although show clears it.
                            addSystemUiFlags(4);
                        }
                    }
                }
                break;
            // The whole mask goes here too, so bit 8 hides the IME.
            default:
                ((WindowInsetsController) this.controller).hide(types);
                break;
        }
    }
}
