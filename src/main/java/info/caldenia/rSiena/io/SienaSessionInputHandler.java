package info.caldenia.rSiena.io;

/**
 * Reads a Siena session: each listed data file becomes a network of its own.
 */
public class SienaSessionInputHandler extends SienaSessionInputHandlerFactory {
}
