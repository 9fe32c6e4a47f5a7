package info.caldenia.ext.script;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;

import java.io.InputStream;

/**
 * A JavaScript script, compiled once and run on networks.
 */
public class ScriptPlayer {

	public ScriptPlayer(Mediator mediator, InputStream script) throws InvalidScriptException {
		throw new UnsupportedOperationException("issue 7");
	}

	public void runScript(Network network) throws InvalidScriptException {
		throw new UnsupportedOperationException("issue 7");
	}
}
