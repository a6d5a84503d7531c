package app.descriptor;

/** Takes back a raw fd that was not handed out. */
public interface ReleaseCallback {
    void invoke(Integer fd);
}
