package com.selnebex.alonsochat.metrics;

import java.util.Map;
import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats metrics of the plugin. Hands on to bStats, which is shaded and relocated into the plugin jar.
 */
public class Metrics extends org.bstats.bukkit.Metrics {

	public Metrics(JavaPlugin plugin, int serviceId) {
		super(plugin, serviceId);
	}

	/**
	 * Thin subclasses, so callers write Metrics.SimplePie next to Metrics without importing the
	 * bStats packages.
	 */
	public static class SimplePie extends org.bstats.charts.SimplePie {
		public SimplePie(String chartId, Callable<String> callable) {
			super(chartId, callable);
		}
	}

	public static class AdvancedPie extends org.bstats.charts.AdvancedPie {
		public AdvancedPie(String chartId, Callable<Map<String, Integer>> callable) {
			super(chartId, callable);
		}
	}
}
