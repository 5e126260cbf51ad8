package cn.rongcloud.rtc.settings;

/**
 * A settings value that remembers whether it was ever set and what it was set to last.
 */
public class ObservableValue<T> {

    private T value;
    private boolean set;

    public static <T> ObservableValue<T> create() {
        return new ObservableValue<>();
    }

    public static <T> ObservableValue<T> of(T value) {
        ObservableValue<T> observable = new ObservableValue<>();
        observable.set(value);
        return observable;
    }

    public T get() {
        return value;
    }

    public boolean isSet() {
        return set;
    }

    public void set(T value) {
        this.value = value;
        this.set = true;
    }

    public void setValue(T value) {
        set(value);
    }
}
