// Stand-in for GeckoLib 4: only what the chrono mod calls.
package software.bernie.geckolib.core.object;
public enum PlayState { CONTINUE, STOP }
