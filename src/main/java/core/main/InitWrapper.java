package core.main;

/** The two halves of init that must both be ready before success is reported. */
public class InitWrapper {
    public boolean didReady;
    public boolean channelReady;
}
