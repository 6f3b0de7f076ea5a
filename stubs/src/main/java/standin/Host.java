// Stand-in for the Forge loader and a single-player game: it boots the mod on the engine stand-in and gives a console. Not the engine itself.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.data.DataGenerator;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.DeferredRegister;

/**
 * Boots the mod as the loader does and runs a single-player game around one player, "Jugador".
 * Player actions that the game turns into events are methods here, so tests and the console
 * take the same path. Run with no argument for the console, or with "datagen" to write the
 * mod's generated data into run/generated.
 */
public final class Host {
    /** The village built near spawn: its center, its chest and its beds. */
    public static final BlockPos VILLAGE_CENTER = new BlockPos(14, 64, 10);
    public static final BlockPos VILLAGE_CHEST = VILLAGE_CENTER.m_7918_(3, 0, -3);
    public static final int GROUND_Y = 63;
    private static final int[] KEY_CODES = {'R', 'C', 'V', 'B', 'G'};

    public final Path gameDir;
    public final int permissionLevel;
    public final String modId;
    public MinecraftServer server;
    public ServerLevel level;
    public ServerPlayer player;
    public final List<ServerPlayer> players = new ArrayList<>();
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    /** Trade listings per profession and level, as the trades event left them at server start. */
    public final Map<VillagerProfession, Map<Integer, List<VillagerTrades.ItemListing>>> trades = new HashMap<>();
    /** Every screen that opened, in order, with its drawing. */
    public final List<ShownScreen> screens = new ArrayList<>();
    private final Class<?> modClass;
    private final List<Class<?>> subscribers = new ArrayList<>();
    private int printedChat;
    private int reported;

    /** A screen as it was drawn when it opened or was redrawn. */
    public record ShownScreen(Screen screen, GuiGraphics graphics) {
        public List<String> texts() {
            return graphics.texts().stream().map(GuiGraphics.DrawnText::text).toList();
        }
    }

    private Host(Path gameDir, int permissionLevel) throws Exception {
        this.gameDir = gameDir;
        this.permissionLevel = permissionLevel;
        FMLPaths.setGameDir(gameDir);
        MinecraftForge.reset();
        Minecraft.reset();
        URL toml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No mod found: META-INF/mods.toml is not on the classpath");
        Config mods = new TomlParser().parse(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8));
        List<Config> entries = mods.get("mods");
        this.modId = entries.get(0).get("modId");
        Class<?> found = null;
        for (Class<?> type : modClasses(toml)) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) found = type;
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && sub.modid().equals(modId)) subscribers.add(type);
        }
        if (found == null) throw new IllegalStateException("No @Mod class for " + modId);
        this.modClass = found;
    }

    /** Boots the mod and starts a new game in the folder, with the player at the permission level. */
    public static Host boot(Path gameDir, int permissionLevel) throws Exception {
        Host host = new Host(gameDir, permissionLevel);
        host.load();
        host.startServer(new HashMap<>());
        return host;
    }

    private void load() throws Exception {
        ModLoadingContext.begin(modId);
        modClass.getConstructor().newInstance();
        for (Class<?> type : subscribers) {
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            // The integrated game is both client and server, so client subscribers load too.
            if (List.of(sub.value()).contains(Dist.CLIENT)) sub.bus().bus().get().register(type);
        }
        for (ModConfig config : ModLoadingContext.get().configs()) config.load();
        DeferredRegister.fillAll();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
    }

    /** Starts a server over the save (empty for a new world), logs the player in and registers commands. */
    private void startServer(Map<String, CompoundTag> save) {
        ServerLevel stopped = level;
        server = new MinecraftServer(save);
        level = server.overworld();
        if (stopped != null) {
            level.keepWorld(stopped);
        } else {
            buildFlatWorld();
            buildVillage();
        }
        trades.clear();
        // Only these six professions get the trades event here; Forge posts one for every
        // registered profession.
        for (VillagerProfession profession : List.of(VillagerProfession.f_35585_, VillagerProfession.f_35586_, VillagerProfession.f_35589_,
                VillagerProfession.f_35590_, VillagerProfession.f_35592_, VillagerProfession.f_35598_)) {
            Map<Integer, List<VillagerTrades.ItemListing>> byLevel = new HashMap<>();
            for (int i = 1; i <= 5; i++) byLevel.put(i, new ArrayList<>());
            MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(byLevel, profession));
            trades.put(profession, byLevel);
        }
        if (player == null) {
            player = login("Jugador");
        } else {
            // A restart: the same players join the new server with their own data.
            for (ServerPlayer each : players) {
                each.setLevel(level);
                server.m_6846_().add(each);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(each));
            }
        }
        Minecraft mc = Minecraft.setup(player);
        mc.screenOpened = this::draw;
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    /** Logs a player in at spawn and fires the login event. */
    public ServerPlayer login(String name) {
        ServerPlayer joined = new ServerPlayer(level, name);
        joined.setPermissionLevel(permissionLevel);
        joined.m_6034_(0.5, GROUND_Y + 1, 0.5);
        server.m_6846_().add(joined);
        players.add(joined);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joined));
        return joined;
    }

    /** Stops the server and starts a new one over the same save and world; the player keeps its own data. */
    public void restart() {
        startServer(server.stop());
    }

    /** One layer of ground, wide enough for the village's edge, where raiders arrive. */
    private void buildFlatWorld() {
        for (int x = -112; x <= 112; x++) {
            for (int z = -112; z <= 112; z++) {
                level.m_7731_(new BlockPos(x, GROUND_Y, z), Blocks.f_50440_.m_49966_(), 3);
            }
        }
    }

    /** A small village: five villagers (one farmer), an iron golem, five beds and a chest of food. */
    private void buildVillage() {
        VillagerProfession[] jobs = {VillagerProfession.f_35590_, VillagerProfession.f_35585_, VillagerProfession.f_35586_,
            VillagerProfession.f_35589_, VillagerProfession.f_35592_};
        for (int i = 0; i < jobs.length; i++) {
            Villager villager = spawn(EntityType.f_20492_, VILLAGE_CENTER.m_7918_(i * 2 - 4, 0, 2));
            villager.m_34375_(villager.m_7141_().m_35565_(jobs[i]));
            BlockPos bed = VILLAGE_CENTER.m_7918_(i * 2 - 4, 0, -5);
            level.m_7731_(bed, Blocks.BED.m_49966_(), 3);
            level.m_7731_(bed.m_7918_(0, 0, -1), Blocks.BED.m_49966_(), 3);
        }
        spawn(EntityType.IRON_GOLEM, VILLAGE_CENTER.m_7918_(0, 0, 5));
        level.m_7731_(VILLAGE_CHEST, Blocks.f_50087_.m_49966_(), 3);
        ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(VILLAGE_CHEST);
        chest.setItem(0, new ItemStack(Items.f_42406_, 6));
        chest.setItem(1, new ItemStack(Items.f_42405_, 12));
    }

    /** Creates an entity of the type at the block position and adds it to the overworld. */
    public <T extends Entity> T spawn(EntityType<T> type, BlockPos pos) {
        T entity = type.m_20615_(level);
        entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7967_(entity);
        return entity;
    }

    /** Advances the game by the ticks: the level clocks, then the server and player tick events. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The server ticks before the START event here; in Forge the START event comes before
            // the server's tick work and the END event after it.
            server.tick();
            post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            for (ServerPlayer each : List.copyOf(players)) {
                each.f_19797_++;
                post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, each));
                post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, each));
            }
            post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        }
    }

    /** Presses a panel key (R, C, V, B or G) as the player would. */
    public void pressKey(char key) {
        int code = Character.toUpperCase(key);
        if (!KeyMapping.press(code)) throw new IllegalArgumentException("No key mapping on " + key);
        post(new InputEvent.Key(code));
    }

    /** Runs a command as the player types it (with or without the slash); returns its result. */
    public int command(String input) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        return command(player, input);
    }

    public int command(ServerPlayer source, String input) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        String line = input.startsWith("/") ? input.substring(1) : input;
        return commands.execute(line, new CommandSourceStack(source, permissionLevel));
    }

    /** Right-clicks a block face: each hand on the client, then, unless cancelled there, on the server; a chest opens when nothing took the click. */
    public InteractionResult rightClickBlock(BlockPos pos, Direction face) {
        InteractionResult taken = eachHand((side, hand) -> new PlayerInteractEvent.RightClickBlock(side, hand, pos, face));
        if (taken != null) return taken;
        if (level.m_8055_(pos).m_60734_() instanceof ChestBlock) {
            Minecraft.m_91087_().m_91152_(new ContainerScreen(Component.m_237113_("Cofre")));
        }
        return InteractionResult.PASS;
    }

    /** Right-clicks an entity with each hand, client then server, until an event is cancelled. */
    public InteractionResult interact(Entity target) {
        InteractionResult taken = eachHand((side, hand) -> new PlayerInteractEvent.EntityInteract(side, hand, target));
        return taken != null ? taken : InteractionResult.PASS;
    }

    /** Posts the click for each hand, on the client then the server, until one is cancelled; its result, or null when none was. */
    private InteractionResult eachHand(BiFunction<Player, InteractionHand, PlayerInteractEvent> click) {
        Minecraft mc = Minecraft.m_91087_();
        for (InteractionHand hand : InteractionHand.values()) {
            for (Player side : List.of(mc.f_91074_, player)) {
                PlayerInteractEvent event = click.apply(side, hand);
                if (post(event)) return event.getCancellationResult() == null ? InteractionResult.SUCCESS : event.getCancellationResult();
            }
        }
        return null;
    }

    /** Uses the item held in the main hand, on the client then on the server; returns the server's result. */
    public InteractionResultHolder<ItemStack> useHeldItem() {
        Minecraft mc = Minecraft.m_91087_();
        ItemStack held = player.m_21205_();
        if (held.m_41619_()) return InteractionResultHolder.m_19098_(held);
        held.item().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        return held.item().m_7203_(level, player, InteractionHand.MAIN_HAND);
    }

    /** The player attacks an entity; returns false when a listener cancelled the attack. */
    public boolean attack(Entity target) {
        return !post(new AttackEntityEvent(player, target));
    }

    /** An attacker (or null) hurts a living entity. */
    public boolean hurt(LivingEntity target, Entity attacker) {
        return !post(new LivingDamageEvent(target, new DamageSource(attacker)));
    }

    /** A living entity dies by the killer (or null): the death event, then, unless cancelled, it leaves the level and drops. */
    public boolean kill(LivingEntity victim, Entity killer) {
        if (post(new LivingDeathEvent(victim, new DamageSource(killer)))) return false;
        victim.m_146870_();
        post(new LivingDropsEvent(victim));
        return true;
    }

    /** The offers a villager makes to the player now, from its profession's listings up to its level. */
    public List<MerchantOffer> offers(Villager villager) {
        villager.setTradingPlayer(player);
        List<MerchantOffer> offers = new ArrayList<>();
        Map<Integer, List<VillagerTrades.ItemListing>> byLevel = trades.get(villager.m_7141_().m_35571_());
        RandomSource random = level.f_46441_;
        for (int i = 1; i <= villager.m_7141_().level(); i++) {
            for (VillagerTrades.ItemListing listing : byLevel.get(i)) {
                MerchantOffer offer = listing.offer(villager, random);
                if (offer != null) offers.add(offer);
            }
        }
        villager.setTradingPlayer(null);
        return offers;
    }

    /** One client frame: world drawing events, then the open screen is drawn again. */
    public void renderFrame() {
        Minecraft mc = Minecraft.m_91087_();
        post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
            new com.mojang.blaze3d.vertex.PoseStack(), new net.minecraft.client.Camera(mc.f_91074_.m_20182_())));
        for (Villager villager : level.m_6443_(Villager.class, mc.f_91074_.m_20191_().m_82400_(32), v -> true)) {
            post(new RenderLivingEvent.Post<>(villager, new com.mojang.blaze3d.vertex.PoseStack(), mc.m_91269_().m_110104_()));
        }
        if (mc.screen() != null) draw(mc.screen());
    }

    /** Clicks the screen at a point: the mouse event, then, unless cancelled, the screen's widgets. */
    public void click(double x, double y) {
        Screen screen = Minecraft.m_91087_().screen();
        if (screen != null && !post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y))) screen.mouseClicked(x, y, 0);
    }

    private ShownScreen draw(Screen screen) {
        GuiGraphics graphics = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        screen.m_88315_(graphics, 0, 0, 0.0F);
        post(new ScreenEvent.Render.Post(screen, graphics));
        ShownScreen shown = new ShownScreen(screen, graphics);
        screens.add(shown);
        return shown;
    }

    /** The last screen drawn, or null. */
    public ShownScreen lastScreen() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /** Chat lines the player received since the last call. */
    public List<String> newChat() {
        List<Component> chat = player.chat();
        List<String> lines = chat.subList(printedChat, chat.size()).stream().map(Component::getString).toList();
        printedChat = chat.size();
        return lines;
    }

    /** Writes the mod's generated data (server data) into the folder. */
    public void dataGen(Path output) throws IOException {
        DataGenerator generator = new DataGenerator(output);
        FMLJavaModLoadingContext.get().getModEventBus().post(new GatherDataEvent(generator, true));
        generator.run();
    }

    private static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    /** The classes of the classpath entry (folder or jar) that holds the mod's mods.toml. */
    private static List<Class<?>> modClasses(URL toml) throws Exception {
        List<String> names = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                for (Enumeration<java.util.jar.JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String name = e.nextElement().getName();
                    if (name.endsWith(".class")) names.add(name);
                }
            }
        } else {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class"))
                    .forEach(p -> names.add(root.relativize(p).toString().replace(File.separatorChar, '/')));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            String className = name.substring(0, name.length() - 6).replace('/', '.');
            classes.add(Class.forName(className, false, Host.class.getClassLoader()));
        }
        return classes;
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("datagen")) {
            Host host = new Host(Path.of("run"), 4);
            host.load();
            host.dataGen(Path.of("run", "generated"));
            System.out.println("Datos generados en run/generated");
            return;
        }
        int permission = args.length > 0 ? Integer.parseInt(args[0]) : 2;
        Host host = boot(Path.of("run"), permission);
        host.console(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    private void console(BufferedReader in) throws IOException {
        System.out.println("Pueblo Vivo: " + player.playerName() + " en el mundo (nivel de permiso " + permissionLevel + ").");
        System.out.println("Órdenes: /comando, tick N, key R|C|V|B|G, quit");
        report();
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            try {
                if (line.equals("quit")) break;
                if (line.startsWith("/")) command(line);
                else if (line.startsWith("tick ")) tick(Integer.parseInt(line.substring(5).trim()));
                else if (line.startsWith("key ") && line.length() == 5) pressKey(line.charAt(4));
                else if (!line.isEmpty()) System.out.println("Orden desconocida: " + line);
            } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
            report();
        }
        server.stop();
    }

    /** Prints the new chat lines and every screen opened since the last report, saving each picture. */
    private void report() throws IOException {
        for (String line : newChat()) System.out.println("[chat] " + line);
        while (reported < screens.size()) {
            ShownScreen shown = screens.get(reported++);
            Path file = gameDir.resolve("screens").resolve(reported + "-" + shown.screen().getClass().getSimpleName() + ".png");
            Files.createDirectories(file.getParent());
            ImageIO.write(shown.graphics().image(), "png", file.toFile());
            System.out.println("[pantalla] " + shown.screen().getClass().getSimpleName() + " (" + file + ")");
            for (String text : shown.texts()) System.out.println("  " + text);
        }
    }
}
