/*
 * Gives ISystem one on/off flag that starts disabled; enable and disable each flip it, so calls
 * must alternate.
 */
package fr.syvavia.utils.systems;

/**
 * classe contenant une implémentation partiel de l'interrface {@link ISystem}
 * 
 * @see ISystem
 */
public abstract class AbstractSystem implements ISystem {

    private boolean enable;

    public AbstractSystem() {
        enable = false;
    }

    @Override
    public void enable() {
        // A call that requests the state already held throws IllegalStateException rather than
        // being ignored.
        if (!enable)
            enable = true;
        else
            throw new IllegalStateException("This system is already enable");
    }

    @Override
    public void disable() {
        if (enable)
            enable = false;
        else
            throw new IllegalStateException("This system is already disable");
    }

    @Override
    public boolean isEnabled() {
        return enable;
    }
}
