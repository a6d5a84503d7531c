package app.relay2;

import app.holder.MultiTypeHolder;

/**
 * The recipient's live pair: its config, the native session (MultiTypeHolder kind 13 over a
 * MobileSession) and the watch on the network its socket is bound to.
 */
public final class ActiveRecipient {
    public final RelayRecipientConfig config;
    public final MultiTypeHolder session;
    public final OnceCloseable watch;

    public ActiveRecipient(RelayRecipientConfig config, MultiTypeHolder session, OnceCloseable watch) {
        this.config = config;
        this.session = session;
        this.watch = watch;
    }
}
