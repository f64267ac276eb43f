/*
 * Base for internal scripts. ScriptManagerEx calls init once on registration, keys the script by
 * getName(), and forwards the game hooks only while enabled, which starts false. reset is called
 * on its own, whatever the enabled state.
 */
package com.selbezo.pesdk.launcher.script;

/**
 * Base of the internal scripts: each gets the game's hooks while enabled.
 */
public abstract class ScriptTemplateSupport {
    protected boolean enabled = false;

    public void init() {
    }

    public abstract String getName();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void deathHook(long attacker, long victim) {
    }

    public void attackHook(long attacker, long victim) {
    }

    public void mobTick() {
    }

    public void leaveGame() {
    }

    public void reset() {
    }
}
