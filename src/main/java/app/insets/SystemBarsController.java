package app.insets;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import base.BaseClass;
import controls.ControllerHolder;
import ime.BaseImeController;
import platform.PlatformCompat;

/**
 * Each instance works in one of two modes fixed by variant. The field window holds a
 * WindowInsetsController in variant 1 and a ControllerHolder otherwise, so every cast below must
 * match the variant.
 */
public class SystemBarsController extends BaseClass {
    // 1: backed by the window's WindowInsetsController; otherwise by system UI visibility flags
    public final int variant;
    public final Window object;
    public final Object window;

    public SystemBarsController(Window window, ControllerHolder holder, int i) {
        this.variant = i;
        switch (i) {
            case 1:
                // Window.getInsetsController exists only from API 30, so variant 1 needs such a
                // device.
                this.window = window.getInsetsController();
                this.object = window;
                return;
            default:
                this.object = window;
                this.window = holder;
        }
    }

    @Override // base.BaseClass
    public void setLightNavigationBars(boolean z) {
        // Only variant 1 acts here; every other variant leaves the navigation bars unchanged.
        switch (this.variant) {
            case 1:
                Window window = this.object;
                // Both the decor visibility bit and the insets controller are set, so the two
                // paths agree.
                if (z) {
                    if (window != null) {
                        View decorView = window.getDecorView();
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
                    }
                    PlatformCompat.setLightNavigationBars((WindowInsetsController) this.window);
                    return;
                }
                if (window != null) {
                    View decorView2 = window.getDecorView();
                    // -17 is ~16, so only that bit is cleared and all other bits are kept.
                    decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & (-17));
                }
                PlatformCompat.clearLightNavigationBars((WindowInsetsController) this.window);
                return;
            default:
                return;
        }
    }

    @Override // base.BaseClass
    public final void setLightStatusBars(boolean z) {
        // Variant 0 uses window and decor flags; every other variant, not just 1, goes through the
        // insets controller.
        switch (this.variant) {
            case 0:
                if (z) {
                    Window window = this.object;
                    // Window flags change only when turning on; the off path clears just the 8192
                    // bit.
                    window.clearFlags(67108864);
                    window.addFlags(Integer.MIN_VALUE);
                    addSystemUiFlags(8192);
                    return;
                }
                removeSystemUiFlags(8192);
                return;
            default:
                Window window2 = this.object;
                if (z) {
                    if (window2 != null) {
                        View decorView = window2.getDecorView();
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
                    }
                    PlatformCompat.setLightStatusBars((WindowInsetsController) this.window);
                    return;
                }
                if (window2 != null) {
                    View decorView2 = window2.getDecorView();
                    decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & (-8193));
                }
                PlatformCompat.clearLightStatusBars((WindowInsetsController) this.window);
                return;
        }
    }

    @Override // base.BaseClass
    public final void show(int i) {
        switch (this.variant) {
            case 0:
                // Walks the ten type bits 1 to 512. Only bits 1, 2 and 8 have an effect, and bit 8
                // is passed to the IME controller held in window.
                for (int i2 = 1; i2 <= 512; i2 <<= 1) {
                    if ((i & i2) != 0) {
                        if (i2 != 1) {
                            if (i2 == 2) {
                                removeSystemUiFlags(2);
                            } else if (i2 == 8) {
                                ((BaseImeController) ((ControllerHolder) this.window).imeController).show();
                            }
                        } else {
                            removeSystemUiFlags(4);
                            // Showing bit 1 also clears window flag 1024; hide only sets the decor
                            // bit.
                            this.object.clearFlags(1024);
                        }
                    }
                }
                break;
            // The whole mask goes to the insets controller, which shows the IME for bit 8.
            default:
                ((WindowInsetsController) this.window).show(i);
                break;
        }
    }

    /**
     * Read-modify-write keeps the other visibility bits; adding 4 to 8192 gives 8196, and removing
     * 4 from 8196 gives 8192.
     */
    public void addSystemUiFlags(int i) {
        View decorView = this.object.getDecorView();
        decorView.setSystemUiVisibility(i | decorView.getSystemUiVisibility());
    }

    public void removeSystemUiFlags(int i) {
        View decorView = this.object.getDecorView();
        decorView.setSystemUiVisibility((~i) & decorView.getSystemUiVisibility());
    }

    @Override // base.BaseClass
    public final void hide(int i) {
        switch (this.variant) {
            case 0:
                for (int i2 = 1; i2 <= 512; i2 <<= 1) {
                    if ((i & i2) != 0) {
                        if (i2 != 1) {
                            if (i2 == 2) {
                                addSystemUiFlags(2);
                            } else if (i2 == 8) {
                                ((BaseImeController) ((ControllerHolder) this.window).imeController).hide();
                            }
                        } else {
                            addSystemUiFlags(4);
                        }
                    }
                }
                break;
            // The whole mask goes here too, so bit 8 hides the IME.
            default:
                ((WindowInsetsController) this.window).hide(i);
                break;
        }
    }
}
