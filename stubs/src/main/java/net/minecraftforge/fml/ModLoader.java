// Stand-in for Forge 47: only what the chrono mod calls.
package net.minecraftforge.fml;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import java.util.stream.*;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.*;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.*;

public class ModLoader {
	private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
	private static boolean loaded;

	public static synchronized void load(Dist dist) {
		if (loaded) return;
		loaded = true;
		FMLEnvironment.dist = dist;
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null) cl = ModLoader.class.getClassLoader();
		try {
			for (URL toml : Collections.list(cl.getResources("META-INF/mods.toml"))) loadRoot(cl, classNames(toml), dist);
		} catch (Exception e) { throw new IllegalStateException("Mod loading failed", e); }
		List<IEventBus> buses = new ArrayList<>(MOD_BUSES.values());
		for (IForgeRegistry<?> r : ForgeRegistries.ALL) buses.forEach(b -> b.post(new RegisterEvent(r)));
		buses.forEach(b -> b.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS)));
		buses.forEach(b -> b.post(new FMLCommonSetupEvent()));
		if (dist.isClient()) buses.forEach(b -> b.post(new EntityRenderersEvent.RegisterRenderers()));
	}

	private static List<String> classNames(URL toml) throws IOException, URISyntaxException {
		String u = toml.toString();
		String rootUrl = u.substring(0, u.length() - "META-INF/mods.toml".length());
		Stream<String> paths;
		if (toml.getProtocol().equals("jar")) {
			String jar = rootUrl.substring("jar:".length(), rootUrl.length() - 2);
			try (JarFile jf = new JarFile(new File(new URI(jar)))) { paths = jf.stream().map(JarEntry::getName).toList().stream(); }
		} else {
			Path root = Paths.get(new URI(rootUrl));
			try (Stream<Path> s = Files.walk(root)) { paths = s.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).toList().stream(); }
		}
		return paths.filter(p -> p.endsWith(".class") && !p.contains("-") && !p.matches(".*\\$\\d.*"))
				.map(p -> p.substring(0, p.length() - 6).replace('/', '.')).sorted().toList();
	}

	private static void loadRoot(ClassLoader cl, List<String> names, Dist dist) throws ReflectiveOperationException {
		List<Class<?>> mods = new ArrayList<>(), subscribers = new ArrayList<>();
		for (String n : names) {
			Class<?> c;
			try { c = Class.forName(n, false, cl); } catch (LinkageError | ClassNotFoundException e) { continue; }
			if (c.isAnnotationPresent(Mod.class)) mods.add(c);
			if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
		}
		String defaultId = null;
		for (Class<?> c : mods) {
			String id = c.getAnnotation(Mod.class).value();
			if (defaultId == null) defaultId = id;
			IEventBus bus = new EventBus();
			MOD_BUSES.put(id, bus);
			FMLJavaModLoadingContext ctx = FMLJavaModLoadingContext.begin(bus);
			java.lang.reflect.Constructor<?> k;
			try { k = c.getDeclaredConstructor(FMLJavaModLoadingContext.class); }
			catch (NoSuchMethodException e) { k = c.getDeclaredConstructor(); }
			k.setAccessible(true);
			if (k.getParameterCount() == 1) k.newInstance(ctx); else k.newInstance();
		}
		for (Class<?> c : subscribers) {
			Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
			if (!Arrays.asList(s.value()).contains(dist)) continue;
			// An empty modid takes the first @Mod id of this root in sorted class-name order,
			// whereas Forge uses the id of the mod being scanned.
			String id = s.modid().isEmpty() ? defaultId : s.modid();
			IEventBus bus = s.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUSES.get(id) : MinecraftForge.EVENT_BUS;
			if (bus == null) throw new IllegalStateException("No mod " + id + " for " + c.getName());
			bus.register(c);
		}
	}
}
