// Stand-in for the game's class net.minecraft.client.Minecraft, written from the mod's calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * The client half of the one-process game. {@link #joinWorld} connects it to the integrated
 * server's player; {@link #tick} runs one client tick and then one frame (fog, camera, sky, clouds,
 * HUD layers, screen). What the frame computed is kept for tests in {@link #fogNear}, {@link #fogFar},
 * {@link #lastFogColor}, {@link #lastCameraAngles} and {@link #guiGraphics} (its drawnTexts).
 */
public class Minecraft {
	private static Minecraft instance;

	public LocalPlayer player;
	public ClientLevel level;
	public final Options options = new Options();
	public final Font font = new Font();
	public final Gui gui;
	public Screen screen;
	public Entity cameraEntity;
	public HitResult hitResult;
	public final LevelRenderer levelRenderer = new LevelRenderer();
	public final GameRenderer gameRenderer = new GameRenderer();
	public final ParticleEngine particleEngine = new ParticleEngine();
	public final KeyboardHandler keyboardHandler;
	public final MouseHandler mouseHandler;
	/** The one GuiGraphics the frames draw with; its drawnTexts hold the last frame's HUD text. */
	public final GuiGraphics guiGraphics;

	/** The values the last frame's viewport events ended with (after every listener). */
	public ViewportEvent.RenderFog lastFog;
	/** The fog distances the last frame drew with. */
	public float fogNear, fogFar;
	public ViewportEvent.ComputeFogColor lastFogColor;
	public ViewportEvent.ComputeCameraAngles lastCameraAngles;
	public int frameCount;
	public int clientTickCount;

	private final Window window = new Window();
	private final DeltaTracker.Timer deltaTracker = new DeltaTracker.Timer();
	private final RenderBuffers renderBuffers = new RenderBuffers();
	private final SoundManager soundManager = new SoundManager();
	private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
	private final Map<ResourceKey<Level>, ClientLevel> clientLevels = new HashMap<>();
	private ClientPacketListener connection;
	private MinecraftServer singleplayerServer;
	private ServerPlayer serverPlayer;
	private boolean pause;
	private AbstractContainerMenu serverOpenedMenu;

	private Minecraft() {
		instance = this;
		this.gui = new Gui(this);
		this.keyboardHandler = new KeyboardHandler(this);
		this.mouseHandler = new MouseHandler(this);
		this.guiGraphics = new GuiGraphics(this);
	}

	/**
	 * Creates the instance on the first call, under a lock. The game's getInstance only returns
	 * the instance set when the game starts and never builds one.
	 */
	public static Minecraft getInstance() {
		if (instance == null) {
			synchronized (Minecraft.class) {
				if (instance == null)
					new Minecraft();
			}
		}
		return instance;
	}

	// ---- joining -----------------------------------------------------------------------------

	/** The start calls this once the server has logged its player in. */
	public void joinWorld(MinecraftServer server, ServerPlayer serverPlayer) {
		this.singleplayerServer = server;
		this.serverPlayer = serverPlayer;
		this.clientLevels.clear();
		this.connection = new ClientPacketListener(this, serverPlayer);
		this.level = clientLevelFor(serverPlayer.level());
		this.player = new LocalPlayer(this, this.level, this.connection, serverPlayer);
		this.cameraEntity = this.player;
		this.player.syncFromServer();
	}

	/** The client level mirroring the given server level (one per dimension). */
	public ClientLevel clientLevelFor(Level serverLevel) {
		if (serverLevel instanceof ClientLevel cl)
			return cl;
		return clientLevels.computeIfAbsent(serverLevel.dimension(), k -> new ClientLevel(this, (ServerLevel) serverLevel));
	}

	public ServerPlayer getServerPlayer() {
		return serverPlayer;
	}

	// ---- accessors the mod calls ------------------------------------------------------------

	public ClientPacketListener getConnection() {
		return connection;
	}

	public Window getWindow() {
		return window;
	}

	public DeltaTracker getDeltaTracker() {
		return deltaTracker;
	}

	public DeltaTracker.Timer getTimer() {
		return deltaTracker;
	}

	public RenderBuffers renderBuffers() {
		return renderBuffers;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public BlockRenderDispatcher getBlockRenderer() {
		return blockRenderer;
	}

	public ParticleEngine getParticleEngine() {
		return particleEngine;
	}

	public Entity getCameraEntity() {
		return cameraEntity;
	}

	public void setCameraEntity(Entity entity) {
		this.cameraEntity = entity;
	}

	public boolean isPaused() {
		return pause;
	}

	public boolean hasSingleplayerServer() {
		return singleplayerServer != null;
	}

	public MinecraftServer getSingleplayerServer() {
		return singleplayerServer;
	}

	public boolean isLocalServer() {
		return singleplayerServer != null;
	}

	/**
	 * Runs the task at once. The game queues a task sent from another thread, and isSameThread
	 * below always answers true where the game compares against its render thread.
	 */
	public void execute(Runnable task) {
		task.run();
	}

	public boolean isSameThread() {
		return true;
	}

	/** MenuScreens.create tells the client which server menu its screen shows; when the server closes that menu, the screen closes. */
	public void onMenuOpened(AbstractContainerMenu menu) {
		this.serverOpenedMenu = menu;
	}

	/**
	 * A null screen stays null here. The game shows the title screen instead when no level is
	 * loaded, and the death screen when the player is dead.
	 */
	public void setScreen(Screen newScreen) {
		Screen old = this.screen;
		if (old != null && old != newScreen)
			old.removed();
		this.screen = newScreen;
		if (newScreen != null) {
			KeyMapping.releaseAll();
			newScreen.added();
			newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
		}
		updatePause();
	}

	private void updatePause() {
		this.pause = hasSingleplayerServer() && screen != null && screen.isPauseScreen();
		deltaTracker.updatePauseState(pause);
	}

	// ---- the game's input paths -------------------------------------------------------------

	/** Left click with no screen: attack what the crosshair is on, or post LeftClickEmpty on nothing. */
	public boolean startAttack() {
		if (player == null)
			return false;
		HitResult hit = this.hitResult;
		if (hit == null || hit.getType() == HitResult.Type.MISS) {
			NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(player));
			player.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
			return false;
		}
		if (hit.getType() == HitResult.Type.ENTITY && hit instanceof EntityHitResult eh) {
			Entity target = eh.getEntity();
			// The hit goes straight to the server player object. The game sends an attack packet
			// instead.
			if (serverPlayer != null)
				serverPlayer.attack(target);
			player.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
			return true;
		}
		// A block under the crosshair only gets a swing here, while the game starts breaking that
		// block.
		player.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
		return false;
	}

	/** Right click with no screen, aimed at no block or entity: each hand's item is used on the client, then on the server (the use packet). */
	public void startUseItem() {
		if (player == null)
			return;
		// hitResult is not read, so each hand's item is used even when the crosshair is on a block
		// or entity. The game tries those interactions before items.
		for (net.minecraft.world.InteractionHand hand : net.minecraft.world.InteractionHand.values()) {
			net.minecraft.world.item.ItemStack stack = player.getItemInHand(hand);
			if (stack.isEmpty() || NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)).isCanceled())
				continue;
			net.minecraft.world.InteractionResult result = stack.use(level, player, hand);
			if (serverPlayer != null)
				serverPlayer.gameMode.useItem(serverPlayer, serverPlayer.level(), serverPlayer.getItemInHand(hand), hand);
			if (result.consumesAction())
				return;
		}
	}

	// ---- one tick and one frame -------------------------------------------------------------

	/** One client tick (ClientTickEvent.Pre, screen, the client player, particles, ClientTickEvent.Post), then one frame. */
	public void tick() {
		// Each call runs exactly one tick before its frame. The game runs as many ticks per frame
		// as its timer gives, zero included.
		clientTickCount++;
		updatePause();
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
		if (screen != null)
			screen.tick();
		gui.tick(pause);
		if (player != null && serverPlayer != null) {
			ClientLevel wanted = clientLevelFor(serverPlayer.level());
			if (wanted != level) {
				level = wanted;
				player.setClientLevel(wanted);
			}
			// The client player is copied from the server player object each tick. The game learns
			// that state from packets.
			player.syncFromServer();
			if (serverOpenedMenu != null && serverPlayer.containerMenu != serverOpenedMenu) {
				if (screen instanceof AbstractContainerScreen<?> acs && acs.getMenu() == serverOpenedMenu)
					setScreen(null);
				serverOpenedMenu = null;
			}
			if (!pause) {
				player.clientTick();
				player.writeBackToServer();
			}
		}
		if (!pause)
			particleEngine.tick();
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
		renderFrame();
	}

	/** One frame: viewport events, sky and clouds, the HUD layers, the open screen. */
	public void renderFrame() {
		frameCount++;
		float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
		Camera camera = gameRenderer.getMainCamera();
		MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
		if (level != null && cameraEntity != null) {
			camera.setup(cameraEntity, !options.getCameraType().isFirstPerson(), partialTick);
			DimensionSpecialEffects effects = level.effects();

			float timeOfDay = level.getTimeOfDay(partialTick);
			float brightness = (float) Math.cos(timeOfDay * Math.PI * 2) * 2.0F + 0.5F;
			brightness = Math.max(0.0F, Math.min(1.0F, brightness));
			Vec3 fogColor = effects.getBrightnessDependentFogColor(new Vec3(0.7529412F, 0.84705883F, 1.0F), brightness);
			lastFogColor = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(gameRenderer, camera, partialTick, (float) fogColor.x,
					(float) fogColor.y, (float) fogColor.z));

			float renderDistance = gameRenderer.getRenderDistance();
			float far = renderDistance;
			float near = renderDistance - Math.max(4.0F, Math.min(64.0F, renderDistance / 10.0F));
			if (effects.isFoggyAt(cameraEntity.blockPosition().getX(), cameraEntity.blockPosition().getZ())) {
				near = renderDistance * 0.05F;
				far = Math.min(renderDistance, 192.0F) * 0.5F;
			}
			lastFog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(gameRenderer, camera, partialTick, near, far));
			// The loader applies the listeners' distances only when one of them cancels the event.
			fogNear = lastFog.isCanceled() ? lastFog.getNearPlaneDistance() : near;
			fogFar = lastFog.isCanceled() ? lastFog.getFarPlaneDistance() : far;

			lastCameraAngles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(gameRenderer, camera, partialTick, camera.getYRot(),
					camera.getXRot(), 0.0F));

			if (effects.skyType() == DimensionSpecialEffects.SkyType.OVERWORLD) {
				PoseStack pose = new PoseStack();
				levelRenderer.getSkyRenderer().renderSkyDisc((float) fogColor.x, (float) fogColor.y, (float) fogColor.z);
				float rain = 1.0F - level.getRainLevel(partialTick);
				float stars = Math.max(0.0F, Math.min(1.0F, 1.0F - (brightness + 0.25F))) * rain * 0.5F;
				levelRenderer.getSkyRenderer().renderSunMoonAndStars(pose, buffers, timeOfDay, level.getMoonPhase(), rain, stars);
				buffers.endBatch();
			}
			renderWorldObjects(camera, partialTick, buffers);
			// Cloud colour, status and height are fixed here. The game takes them from the level,
			// the options and the dimension.
			levelRenderer.getCloudRenderer().render(0xFFFFFFFF, net.minecraft.client.renderer.CloudRenderer.CloudStatus.FANCY, 192.33F,
					camera.getPosition(), level.getGameTime() + partialTick);
			levelRenderer.frames++;
		}
		renderGui(partialTick);
		buffers.endBatch();
	}

	private final Map<Object, Object> renderers = new HashMap<>();

	/**
	 * Draws (into nothing) every block entity and entity of the client level whose type has a
	 * renderer registered through EntityRenderersEvent.RegisterRenderers, as the level renderer would.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void renderWorldObjects(Camera camera, float partialTick, MultiBufferSource.BufferSource buffers) {
		Vec3 cam = camera.getPosition();
		Map<?, ?> beProviders = EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS;
		if (!beProviders.isEmpty()) {
			for (BlockEntity be : new ArrayList<>(level.blockEntities())) {
				Object provider = beProviders.get(be.getType());
				if (provider == null)
					continue;
				BlockEntityRenderer renderer = (BlockEntityRenderer) renderers.computeIfAbsent(provider,
						p -> ((BlockEntityRendererProvider) p).create(new BlockEntityRendererProvider.Context()));
				if (renderer == null || !renderer.shouldRender(be, cam))
					continue;
				try {
					PoseStack pose = new PoseStack();
					pose.translate(be.getBlockPos().getX() - cam.x, be.getBlockPos().getY() - cam.y, be.getBlockPos().getZ() - cam.z);
					// Light is always full bright here. The game passes the packed light at the
					// block's position.
					renderer.render(be, partialTick, pose, buffers, 0xF000F0, OverlayTexture.NO_OVERLAY, cam);
				} catch (RuntimeException ex) {
					renderError(renderer, ex);
				}
			}
		}
		Map<?, ?> entityProviders = EntityRenderersEvent.RegisterRenderers.ENTITY_RENDERERS;
		if (!entityProviders.isEmpty()) {
			for (Entity e : new ArrayList<>(level.getAllEntities())) {
				Object provider = entityProviders.get(e.getType());
				if (provider == null)
					continue;
				EntityRenderer renderer = (EntityRenderer) renderers.computeIfAbsent(provider,
						p -> ((EntityRendererProvider) p).create(new EntityRendererProvider.Context()));
				if (renderer == null)
					continue;
				try {
					EntityRenderState state = renderer.createRenderState(e, partialTick);
					PoseStack pose = new PoseStack();
					pose.translate(e.getX() - cam.x, e.getY() - cam.y, e.getZ() - cam.z);
					renderer.render(state, pose, buffers, 0xF000F0);
				} catch (RuntimeException ex) {
					renderError(renderer, ex);
				}
			}
		}
		buffers.endBatch();
	}

	/** Errors thrown by the mod's block-entity and entity renderers (the frame goes on; each is printed once per renderer). */
	public final List<Throwable> renderErrors = new ArrayList<>();
	private final java.util.Set<Object> reportedRenderers = new java.util.HashSet<>();

	/**
	 * Errors are caught so the frame goes on. In the game an exception from a renderer ends in a
	 * crash report.
	 */
	private void renderError(Object renderer, RuntimeException ex) {
		if (renderErrors.size() < 1000)
			renderErrors.add(ex);
		if (reportedRenderers.add(renderer)) {
			System.err.println("[client] renderer " + renderer.getClass().getName() + " failed:");
			ex.printStackTrace();
		}
	}

	private void renderGui(float partialTick) {
		GuiGraphics g = guiGraphics;
		g.clearFrame();
		if (level != null && player != null) {
			RenderGuiEvent.Pre pre = NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(g, deltaTracker));
			if (!pre.isCanceled()) {
				gui.render(g, deltaTracker);
				NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, deltaTracker));
			}
		}
		if (screen != null) {
			double scale = window.getGuiScale();
			screen.renderWithTooltipAndSubtitles(g, (int) (mouseHandler.xpos() / scale), (int) (mouseHandler.ypos() / scale), partialTick);
		}
	}

	/** Stand-in only: forget the joined world (tests that restart). */
	public void disconnect() {
		setScreen(null);
		player = null;
		level = null;
		cameraEntity = null;
		connection = null;
		serverPlayer = null;
		singleplayerServer = null;
		clientLevels.clear();
		particleEngine.clearParticles();
	}
}
