/*
 * Compiles a JavaScript script once with the engine named "nashorn" and runs it on each network
 * with fresh bindings. Compile failures and run failures both become InvalidScriptException with
 * the cause attached.
 */
package info.caldenia.ext.script;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.script.Bindings;
import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * A JavaScript script, compiled once and run on networks with "network" and "mediator" bound.
 */
public class ScriptPlayer {
	private final Mediator mediator;
	private final ScriptEngine engine;
	private final CompiledScript script;

	public ScriptPlayer(Mediator mediator, InputStream script) throws InvalidScriptException {
		this.mediator = mediator;
		// When no engine has this name, engine is null and compile below throws a
		// NullPointerException, which is reported as "does not compile".
		engine = new ScriptEngineManager().getEngineByName("nashorn");
		// Closing the reader also closes the script stream.
		try (InputStreamReader reader = new InputStreamReader(script, StandardCharsets.UTF_8)) {
			this.script = ((Compilable) engine).compile(reader);
		} catch (Exception ex) {
			throw new InvalidScriptException("script does not compile: " + ex.getMessage(), ex);
		}
	}

	public void runScript(Network network) throws InvalidScriptException {
		// New bindings for each run keep variables a script defines from carrying over to the next
		// network.
		Bindings bindings = engine.createBindings();
		bindings.put("network", network);
		bindings.put("mediator", mediator);
		try {
			script.eval(bindings);
		} catch (ScriptException | RuntimeException ex) {
			throw new InvalidScriptException("script failed: " + ex.getMessage(), ex);
		}
	}
}
