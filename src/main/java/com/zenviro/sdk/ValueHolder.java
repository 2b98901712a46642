package com.zenviro.sdk;

/**
 * This is a generic-type object holder so that you could reference an object
 * easily. Good for anonymous classes wanting to reference the same parent object.
 *
 * @param <T> type of the held object
 */
public final class ValueHolder<T>
{
    /**
     * Mutable slot that is null until it is set. A final local variable referring to a holder lets
     * an anonymous class change the value it holds.
     */
    private T obj;

    public ValueHolder()
    {
    }

    public ValueHolder(T obj)
    {
        this.obj = obj;
    }

    public T get()
    {
        return obj;
    }

    public void set(T obj)
    {
        this.obj = obj;
    }
}
