package app.ui.dialog;

import c.o.LifecycleOwner;
import c.o.MutableLiveData;
import c.o.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes a value only to observers once j or h has marked it pending.
 */
public class SingleEventLiveData<T> extends MutableLiveData<T>
{

    public AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer)
    {
        // Registering clears pending, so a value stored before this observer was added is not
        // passed to it.
        pending.set(false);

        super.observe(owner,(T t) -> dispatch(observer,t));
    }

    @Override
    public void j(T value)
    {
        pending.set(true);
        super.j(value);
    }

    @Override
    public void h(T value)
    {
        pending.set(true);
        super.h(value);
    }

    private void dispatch(Observer observer, T t)
    {
        // Values arriving with pending unset are dropped silently.
        if ( pending.get()){
            observer.onChanged(t);
        }
    }
};
