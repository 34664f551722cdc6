// Stand-in for GeckoLib's AnimatableManager: the animation controllers of one animatable instance.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public final class AnimatableManager<T extends GeoAnimatable> {
    private final List<Object> controllers = new ArrayList<>();

    /** Asks the animatable for its controllers. */
    public AnimatableManager(T animatable) {
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    public List<Object> getControllers() {
        return Collections.unmodifiableList(controllers);
    }

    public static final class ControllerRegistrar {
        private final List<Object> controllers;

        ControllerRegistrar(List<Object> controllers) {
            this.controllers = controllers;
        }

        public ControllerRegistrar add(Object... newControllers) {
            Collections.addAll(controllers, newControllers);
            return this;
        }
    }
}
