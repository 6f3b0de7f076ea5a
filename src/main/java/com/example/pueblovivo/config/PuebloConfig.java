/*
 * Declares the mod's common settings as a Forge config spec, binds that spec to a TOML file in the
 * game's config folder, and maps item-id strings to registry items. The static block defines each
 * value through one builder, grouped by push and pop into TOML tables, then builds SPEC; the
 * public static fields are the handles other code reads. init and reload both run loadConfig,
 * which opens the file and binds it to SPEC, so the handles read from that file once one of them
 * has run. parseItem stands apart and reads only the item registry.
 */
package com.example.pueblovivo.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Holds only static state: the private constructor keeps it from being instantiated, and the
 * fields are filled once by the static block when the class first loads.
 */
public final class PuebloConfig {
	/**
	 * Built at the very end of the static block, so it covers every value defined before that
	 * call; a definition placed after build() would not be part of it.
	 */
	public static final ForgeConfigSpec SPEC;

	// Reputation
	public static ForgeConfigSpec.IntValue reputationGainBase;
	/**
	 * Stored with its sign: the range is -250 to 0 and the default is -5, unlike the gain above,
	 * which runs from 0 to 250.
	 */
	public static ForgeConfigSpec.IntValue reputationLossBase;
	/**
	 * A double from 0.0 to 0.05, per point of reputation by the setting's own text; at the default
	 * 0.004, fifty points give 0.2 and the default cap of 200 gives 0.8.
	 */
	public static ForgeConfigSpec.DoubleValue priceReputationMultiplier;
	public static ForgeConfigSpec.IntValue maxReputation;
	public static ForgeConfigSpec.BooleanValue enableVillageMemory;
	/**
	 * Counted in game ticks; the default 1200 is one minute at the normal 20 ticks per second, and
	 * the update interval's default 400 below is twenty seconds.
	 */
	public static ForgeConfigSpec.IntValue villageScanIntervalTicks;
	public static ForgeConfigSpec.IntValue villageUpdateIntervalTicks;
	public static ForgeConfigSpec.IntValue villageRadius;
	public static ForgeConfigSpec.IntValue minVillagersForVillage;
	/**
	 * Unlike the villager minimum, whose floor is 1, this one may be set to 0.
	 */
	public static ForgeConfigSpec.IntValue minBedsForVillage;
	public static ForgeConfigSpec.BooleanValue enableAbandonedVillages;
	public static ForgeConfigSpec.BooleanValue enableChestTheftSystem;
	public static ForgeConfigSpec.BooleanValue enableVillageEvents;

	// Stages
	public static ForgeConfigSpec.IntValue stageOneStartDay;
	/**
	 * Each start day is range-checked on its own; nothing in the spec keeps stage 1 before stage 2
	 * before stage 3, so a file may hold stage_1_start_day = 100 and stage_2_start_day = 3.
	 */
	public static ForgeConfigSpec.IntValue stageTwoStartDay;
	public static ForgeConfigSpec.IntValue stageThreeStartDay;
	/**
	 * Declared beside the start days but defined in the separate stages table, not in
	 * village_stages, so its TOML key sits under stages.
	 */
	public static ForgeConfigSpec.IntValue stage0StartDay;

	// Loot
	public static ForgeConfigSpec.DoubleValue monsterDropChanceStage1;
	public static ForgeConfigSpec.DoubleValue monsterDropChanceStage2;
	/**
	 * Each chance is a probability from 0.0 to 1.0; the stage-3 default of 0.05 is lower than
	 * stage 2's 0.12.
	 */
	public static ForgeConfigSpec.DoubleValue monsterDropChanceStage3;

	// Needs
	public static ForgeConfigSpec.IntValue maxFood;
	/**
	 * These maxima are defined while the loot table is open, so their TOML keys read
	 * loot.max_food, loot.max_security and so on; there is no needs table.
	 */
	public static ForgeConfigSpec.IntValue maxSecurity;
	public static ForgeConfigSpec.IntValue maxProsperity;
	public static ForgeConfigSpec.IntValue maxFear;
	public static ForgeConfigSpec.IntValue maxTrust;
	public static ForgeConfigSpec.IntValue maxMorale;
	public static ForgeConfigSpec.IntValue dailyFoodDecay;
	public static ForgeConfigSpec.IntValue fearDecayPerDay;
	/**
	 * The half-full condition lives only in the setting's text; the spec stores just the amount,
	 * from 0 to 100.
	 */
	public static ForgeConfigSpec.IntValue prosperityDecayWhenHungry;
	public static ForgeConfigSpec.IntValue securityDecayAfterAttack;

	// Contracts / rewards
	public static ForgeConfigSpec.IntValue contractBaseRewardReputation;
	public static ForgeConfigSpec.IntValue contractRewardAmountKill;
	public static ForgeConfigSpec.IntValue contractRewardAmountDelivery;
	public static ForgeConfigSpec.IntValue contractRewardAmountProtect;
	/**
	 * An integer from 1 to 8, so by the setting's text it can only raise a reward or leave it
	 * alone; at the default 2, a kill amount of 3 would become 6.
	 */
	public static ForgeConfigSpec.IntValue emergencyContractMultiplier;
	/**
	 * A separate key from contract_base_reward_reputation, with its own default of 4 against 8 and
	 * a cap of 64 against 250.
	 */
	public static ForgeConfigSpec.IntValue reputationGainContract;
	/**
	 * Stored as a negative number, from -250 to 0 with a default of -12, in the same form as
	 * reputation_loss_base.
	 */
	public static ForgeConfigSpec.IntValue reputationLossTheft;
	public static ForgeConfigSpec.IntValue trustGainDefense;
	public static ForgeConfigSpec.IntValue trustLossVillagerDeath;
	/**
	 * These reward items are plain strings defined without a validator, so any text is accepted;
	 * parseItem is the method here that turns such a string into an Item.
	 */
	public static ForgeConfigSpec.ConfigValue<String> contractRewardItemKill;
	public static ForgeConfigSpec.ConfigValue<String> contractRewardItemWheat;
	public static ForgeConfigSpec.ConfigValue<String> contractRewardItemIron;
	/**
	 * The field name and its TOML key differ; the key is contract_reward_rotten_flesh_item.
	 */
	public static ForgeConfigSpec.ConfigValue<String> contractRewardItemRottedFlesh;
	public static ForgeConfigSpec.ConfigValue<String> contractRewardItemProtect;

	// Performance
	public static ForgeConfigSpec.IntValue maxVillagesUpdatedPerCycle;
	/**
	 * These performance limits and enable_debug_logs are defined while the contracts table is
	 * open, so their TOML keys sit under contracts.
	 */
	public static ForgeConfigSpec.IntValue maxBlocksScannedPerVillage;
	public static ForgeConfigSpec.IntValue maxEntitiesScannedPerVillage;
	public static ForgeConfigSpec.BooleanValue enableDebugLogs;

	// Stage thresholds
	public static ForgeConfigSpec.IntValue stage4FoodThreshold;
	/**
	 * The stage-4 minimums accept 100 to 2000 while the other thresholds stop at 1000; with the
	 * default max_food of 1000, a food threshold of 800 is 80 percent of the cap.
	 */
	public static ForgeConfigSpec.IntValue stage4SecurityThreshold;
	public static ForgeConfigSpec.IntValue stage4ProsperityThreshold;
	public static ForgeConfigSpec.IntValue stage4TrustThreshold;
	public static ForgeConfigSpec.IntValue stage3FearThreshold;
	public static ForgeConfigSpec.IntValue stage3SecurityThreshold;
	public static ForgeConfigSpec.IntValue stage2FoodThreshold;
	public static ForgeConfigSpec.IntValue stage2SecurityThreshold;
	public static ForgeConfigSpec.IntValue stage2ProsperityThreshold;
	public static ForgeConfigSpec.IntValue stage1FearThreshold;
	/**
	 * The only stage threshold that can be negative, from -1000 to 1000 with a default of -100.
	 */
	public static ForgeConfigSpec.IntValue stage1TrustThreshold;
	/**
	 * Declared among the thresholds but defined last in the contracts table, so its TOML key is
	 * contracts.contract_expire_days.
	 */
	public static ForgeConfigSpec.IntValue contractExpireDays;

	// Population growth
	public static ForgeConfigSpec.BooleanValue enablePopulationGrowth;
	public static ForgeConfigSpec.IntValue populationGrowthCooldownDays;
	public static ForgeConfigSpec.IntValue populationGrowthMinFood;
	/**
	 * Both the food minimum and this cost are plain integers; at the defaults a village needs 260
	 * food and a successful growth step costs 80 of it.
	 */
	public static ForgeConfigSpec.IntValue populationGrowthFoodCost;
	public static ForgeConfigSpec.IntValue populationGrowthMinSecurity;
	public static ForgeConfigSpec.IntValue populationGrowthMaxFear;
	/**
	 * May be negative, from -1000 up to 5000, with a default of 20.
	 */
	public static ForgeConfigSpec.IntValue populationGrowthMinTrust;

	static {
		// One builder collects all definitions; each push opens a TOML table that its matching pop
		// closes, and every value defined in between takes that table as its path prefix.
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

		builder.push("reputation");
		reputationGainBase = builder.comment("Cantidad base de reputación ganada en acciones positivas.")
				.defineInRange("reputation_gain_base", 6, 0, 250);
		reputationLossBase = builder.comment("Cantidad base de reputación perdida en acciones negativas.")
				.defineInRange("reputation_loss_base", -5, -250, 0);
		maxReputation = builder.comment("Límite máximo y mínimo absoluto de reputación por jugador.")
				.defineInRange("max_reputation", 200, 10, 1000);
		priceReputationMultiplier = builder.comment("Multiplicador por punto de reputación para cambios de precio en trades.")
				.defineInRange("price_reputation_multiplier", 0.004, 0.0, 0.05);
		enableVillageMemory = builder.comment("Habilita el sistema de memoria de aldeas con datos persistentes.")
				.define("enable_village_memory", true);
		villageScanIntervalTicks = builder.comment("Intervalo base para detección de aldeas (en ticks).")
				.defineInRange("village_scan_interval_ticks", 1200, 120, 7200);
		villageUpdateIntervalTicks = builder.comment("Intervalo para actualizar estadísticas de las aldeas (en ticks).")
				.defineInRange("village_update_interval_ticks", 400, 80, 3600);
		villageRadius = builder.comment("Radio base de influencia para detección y cálculos de aldea.")
				.defineInRange("village_radius", 64, 16, 160);
		minVillagersForVillage = builder.comment("Mínimo de aldeanos para crear/actualizar un registro de aldea.")
				.defineInRange("min_villagers_for_village", 2, 1, 20);
		minBedsForVillage = builder.comment("Mínimo de camas para crear/actualizar aldea.")
				.defineInRange("min_beds_for_village", 1, 0, 20);
		enableAbandonedVillages = builder.comment("Mantiene aldeas abandonadas para posible reactivación.")
				.define("enable_abandoned_villages", true);
		enableChestTheftSystem = builder.comment("Activa consecuencias de apertura de cofres en aldea (sin bloqueo).")
				.define("enable_chest_theft_system", true);
		enableVillageEvents = builder.comment("Activa eventos semanales/eventos periódicos por aldea.")
				.define("enable_village_events", true);
		builder.pop();

		// A separate table from the stages table opened further down; the two are never merged.
		builder.push("village_stages");
		stageOneStartDay = builder.comment("Inicio de etapa 1 (día 10 por defecto).")
				.defineInRange("stage_1_start_day", 10, 2, 100);
		stageTwoStartDay = builder.comment("Inicio de etapa 2 (día 30 por defecto).")
				.defineInRange("stage_2_start_day", 30, 3, 200);
		stageThreeStartDay = builder.comment("Inicio de etapa 3 (día 50 por defecto).")
				.defineInRange("stage_3_start_day", 50, 10, 1000);
		builder.pop();

		// Besides the drop chances, this table also receives the need maxima and decay amounts
		// defined before its pop.
		builder.push("loot");
		monsterDropChanceStage1 = builder.comment("Probabilidad de drop extra para etapa 1.")
				.defineInRange("monster_drop_chance_stage_1", 0.08, 0.0, 1.0);
		monsterDropChanceStage2 = builder.comment("Probabilidad de drop extra para etapa 2.")
				.defineInRange("monster_drop_chance_stage_2", 0.12, 0.0, 1.0);
		monsterDropChanceStage3 = builder.comment("Probabilidad de drop raro para etapa 3.")
				.defineInRange("monster_drop_chance_stage_3", 0.05, 0.0, 1.0);
		maxFood = builder.comment("Máximo de comida por aldea.")
				.defineInRange("max_food", 1000, 100, 5000);
		maxSecurity = builder.comment("Máximo de seguridad por aldea.")
				.defineInRange("max_security", 1000, 100, 5000);
		maxProsperity = builder.comment("Máximo de prosperidad por aldea.")
				.defineInRange("max_prosperity", 1000, 100, 5000);
		maxFear = builder.comment("Máximo de miedo por aldea.")
				.defineInRange("max_fear", 1000, 100, 5000);
		maxTrust = builder.comment("Máximo absoluto de confianza local por aldea.")
				.defineInRange("max_trust", 1000, 100, 5000);
		maxMorale = builder.comment("Máximo de moral comunitaria por aldea.")
				.defineInRange("max_morale", 1000, 100, 5000);
		dailyFoodDecay = builder.comment("Decaimiento diario de comida.")
				.defineInRange("daily_food_decay", 4, 0, 100);
		fearDecayPerDay = builder.comment("Decaimiento diario del miedo.")
				.defineInRange("fear_decay_per_day", 12, 0, 100);
		prosperityDecayWhenHungry = builder.comment("Decaimiento extra de prosperidad si comida < 50%.")
				.defineInRange("prosperity_decay_when_hungry", 8, 0, 100);
		securityDecayAfterAttack = builder.comment("Decaimiento de seguridad tras ataques reportados.")
				.defineInRange("security_decay_after_attack", 40, 0, 200);
		builder.pop();

		// Beyond contract rewards, this table also receives the performance limits, the debug
		// switch and the contract lifetime.
		builder.push("contracts");
		contractBaseRewardReputation = builder.comment("Reputación base al completar un contrato.")
				.defineInRange("contract_base_reward_reputation", 8, 0, 250);
		contractRewardAmountKill = builder.comment("Cantidad de recompensa del item del contrato de caza.")
				.defineInRange("contract_reward_kill_amount", 3, 0, 64);
		contractRewardAmountDelivery = builder.comment("Cantidad de recompensa para contratos de entrega.")
				.defineInRange("contract_reward_delivery_amount", 4, 0, 64);
		contractRewardAmountProtect = builder.comment("Cantidad de recompensa para contratos de protección.")
				.defineInRange("contract_reward_protect_amount", 2, 0, 64);
		emergencyContractMultiplier = builder.comment("Multiplicador aplicado a recompensas en contratos de emergencia.")
				.defineInRange("emergency_contract_multiplier", 2, 1, 8);
		reputationGainContract = builder.comment("Reputación base por completar contrato.")
				.defineInRange("reputation_gain_contract", 4, 0, 64);
		reputationLossTheft = builder.comment("Pena base de reputación por robo en aldea.")
				.defineInRange("reputation_loss_theft", -12, -250, 0);
		trustGainDefense = builder.comment("Confianza ganada por cumplir contratos de defensa.")
				.defineInRange("trust_gain_defense", 40, 0, 500);
		trustLossVillagerDeath = builder.comment("Confianza perdida si muere un aldeano o g o me l")
				.defineInRange("trust_loss_villager_death", 120, 0, 1000);
		contractRewardItemKill = builder.comment("Item vanilla de recompensa por contrato de matar.")
				.define("contract_reward_kill_item", "minecraft:gold_nugget");
		contractRewardItemWheat = builder.comment("Item vanilla de recompensa por contrato de trigo.")
				.define("contract_reward_wheat_item", "minecraft:bread");
		contractRewardItemIron = builder.comment("Item vanilla de recompensa por contrato de hierro.")
				.define("contract_reward_iron_item", "minecraft:iron_nugget");
		contractRewardItemRottedFlesh = builder.comment("Item vanilla de recompensa por contrato de carne podrida.")
				.define("contract_reward_rotten_flesh_item", "minecraft:coal");
		contractRewardItemProtect = builder.comment("Item vanilla de recompensa por contrato de protección nocturna.")
				.define("contract_reward_protect_item", "minecraft:diamond");
		// The performance settings start here, while the contracts table is still open.
		maxVillagesUpdatedPerCycle = builder.comment("Límite de aldeas actualizadas por ciclo.")
				.defineInRange("max_villages_updated_per_cycle", 8, 1, 64);
		maxBlocksScannedPerVillage = builder.comment("Límite de bloques escaneados por aldea por ciclo.")
				.defineInRange("max_blocks_scanned_per_village", 3200, 200, 20000);
		maxEntitiesScannedPerVillage = builder.comment("Límite de entidades escaneadas por aldea por ciclo.")
				.defineInRange("max_entities_scanned_per_village", 2400, 100, 5000);
		enableDebugLogs = builder.comment("Activa logs de debug de escaneo de aldeas.")
				.define("enable_debug_logs", false);
		contractExpireDays = builder.comment("Días de vida para contratos activos.")
				.defineInRange("contract_expire_days", 3, 1, 30);
		builder.pop();

		// Holds stage_0_start_day and every stage threshold, apart from the three start days kept
		// in village_stages.
		builder.push("stages");
		stage0StartDay = builder.comment("Umbral para transición de stage 0 a 1 (heredado de world stages).")
				.defineInRange("stage_0_start_day", 0, 0, 10);
		stage4FoodThreshold = builder.comment("Comida mínima para considerar etapa 4 (ejemplar).")
				.defineInRange("stage4_food_threshold", 800, 100, 2000);
		stage4SecurityThreshold = builder.comment("Seguridad mínima para etapa 4.")
				.defineInRange("stage4_security_threshold", 800, 100, 2000);
		stage4ProsperityThreshold = builder.comment("Prosperidad mínima para etapa 4.")
				.defineInRange("stage4_prosperity_threshold", 820, 100, 2000);
		stage4TrustThreshold = builder.comment("Confianza mínima para etapa 4.")
				.defineInRange("stage4_trust_threshold", 700, 100, 2000);
		stage3FearThreshold = builder.comment("Miedo máximo para no limitar a etapa 3.")
				.defineInRange("stage3_fear_threshold", 500, 0, 1000);
		stage3SecurityThreshold = builder.comment("Seguridad mínima para etapa 3.")
				.defineInRange("stage3_security_threshold", 550, 0, 1000);
		stage2FoodThreshold = builder.comment("Comida mínima para etapa 2.")
				.defineInRange("stage2_food_threshold", 500, 0, 1000);
		stage2SecurityThreshold = builder.comment("Seguridad mínima para etapa 2.")
				.defineInRange("stage2_security_threshold", 350, 0, 1000);
		stage2ProsperityThreshold = builder.comment("Prosperidad mínima para etapa 2.")
				.defineInRange("stage2_prosperity_threshold", 400, 0, 1000);
		stage1FearThreshold = builder.comment("Miedo máximo para etapa 1.")
				.defineInRange("stage1_fear_threshold", 780, 0, 1000);
		stage1TrustThreshold = builder.comment("Confianza mínima para etapa 1.")
				.defineInRange("stage1_trust_threshold", -100, -1000, 1000);
		builder.pop();

		builder.push("population_growth");
		enablePopulationGrowth = builder.comment("Permite crecimiento controlado de población si la aldea tiene camas, comida, seguridad y confianza.")
				.define("enable_population_growth", true);
		populationGrowthCooldownDays = builder.comment("Días mínimos entre eventos de llegada/crecimiento por aldea.")
				.defineInRange("population_growth_cooldown_days", 3, 1, 30);
		populationGrowthMinFood = builder.comment("Comida mínima para que pueda llegar una familia/aldeano migrante.")
				.defineInRange("population_growth_min_food", 260, 0, 5000);
		populationGrowthFoodCost = builder.comment("Comida consumida por cada crecimiento exitoso.")
				.defineInRange("population_growth_food_cost", 80, 0, 1000);
		populationGrowthMinSecurity = builder.comment("Seguridad mínima para crecimiento poblacional.")
				.defineInRange("population_growth_min_security", 180, 0, 5000);
		populationGrowthMaxFear = builder.comment("Miedo máximo permitido para crecimiento poblacional.")
				.defineInRange("population_growth_max_fear", 420, 0, 5000);
		populationGrowthMinTrust = builder.comment("Confianza local mínima para crecimiento poblacional.")
				.defineInRange("population_growth_min_trust", 20, -1000, 5000);
		builder.pop();

		// Called only after the last pop, so every table is closed when the spec is built.
		SPEC = builder.build();
	}

	private PuebloConfig() {
	}

	/**
	 * Has the same body as reload; each call builds a new file config and rebinds SPEC to it.
	 */
	public static void init() {
		loadConfig();
	}

	public static void reload() {
		loadConfig();
	}

	private static void loadConfig() {
		// The file name is fixed and resolved under Forge's config directory; no other path is
		// consulted.
		Path configPath = FMLPaths.CONFIGDIR.get().resolve("pueblovivo-common.toml");
		// sync makes each save block until the write completes, preserveInsertionOrder keeps keys
		// in the order they were inserted, and autosave saves the file whenever this config object
		// is changed.
		CommentedFileConfig config = CommentedFileConfig.builder(configPath).sync().preserveInsertionOrder().autosave().build();
		// Reads the file before binding, so SPEC sees its contents from the first read.
		config.load();
		// After binding, the static value handles read through this file config.
		SPEC.setConfig(config);
	}

	/**
	 * Parses the fallback first, so when it yields no id the fixed item on the next lines is
	 * returned even if key is valid; for example, a valid key with an unparseable fallback never
	 * reaches its own lookup.
	 */
	public static Item parseItem(String key, String fallback) {
		ResourceLocation fallbackId = ResourceLocation.m_135820_(fallback);
		if (fallbackId == null) {
			return Items.f_42517_;
		}
		// Looked up before key is touched, and returned unchanged by the later fallback branches
		// without the null or empty check that key's item gets.
		Item fallbackItem = BuiltInRegistries.f_257033_.m_7745_(fallbackId);
		ResourceLocation requested = ResourceLocation.m_135820_(key);
		// An unparseable key goes straight to the fallback item with no registry lookup of its
		// own.
		if (requested == null) {
			return fallbackItem;
		}
		Item item = BuiltInRegistries.f_257033_.m_7745_(requested);
		// A null from the lookup falls back too, as does the empty item that a registry with a
		// default entry returns for an id it does not hold.
		return item == null || new ItemStack(item).m_41619_() ? fallbackItem : item;
	}
}
