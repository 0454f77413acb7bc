/*
 * Behaviour run on an entity every period ticks; subclasses put the per-tick work in onNextTick.
 */
package com.github.obvotra.bukkit.entity;

public abstract class CustomEntityBehaviour<T> {

    private final int period;

    protected CustomEntityBehaviour(int period) {
        this.period = period;
    }

    public int getPeriod() {
        return period;
    }

    public abstract void onNextTick(T entity);

}
