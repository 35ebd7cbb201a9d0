// Stand-in for GeckoLib 4: only what the chrono mod calls.
package software.bernie.geckolib.core.animation;
import java.util.*;

public final class RawAnimation {
	public record Stage(String animationName, boolean loop) {}
	private final List<Stage> stages = new ArrayList<>();
	private RawAnimation() {}
	public static RawAnimation begin() { return new RawAnimation(); }
	public RawAnimation thenPlay(String animationName) { stages.add(new Stage(animationName, false)); return this; }
	public RawAnimation thenLoop(String animationName) { stages.add(new Stage(animationName, true)); return this; }
	public List<Stage> getAnimationStages() { return Collections.unmodifiableList(stages); }
	@Override public String toString() { return stages.toString(); }
}
