package app.ui.dialog;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes a value only to observers once setValue or postValue has marked it pending.
 */
public class SingleEventLiveData<T> extends MutableLiveData<T>
{

    public AtomicBoolean pending = new AtomicBoolean(false);
    // the wrapper registered for each caller's observer, so removeObserver finds it
    public Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer)
    {
        // Registering clears pending, so a value stored before this observer was added is not
        // passed to it.
        pending.set(false);

        Observer<T> wrapper = (T t) -> dispatch(observer,t);
        wrappers.put(observer, wrapper);
        super.observe(owner, wrapper);
    }

    @Override
    public void removeObserver(Observer<? super T> observer)
    {
        Observer<T> wrapper = wrappers.remove(observer);
        // LiveData itself removes the wrapper when its owner is destroyed
        wrappers.values().remove(observer);
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    @Override
    public void setValue(T value)
    {
        pending.set(true);
        super.setValue(value);
    }

    @Override
    public void postValue(T value)
    {
        pending.set(true);
        super.postValue(value);
    }

    private void dispatch(Observer observer, T t)
    {
        // Values arriving with pending unset are dropped silently.
        if ( pending.get()){
            observer.onChanged(t);
        }
    }
};
