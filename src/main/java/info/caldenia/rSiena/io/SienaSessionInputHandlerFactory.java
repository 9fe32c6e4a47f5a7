package info.caldenia.rSiena.io;

/**
 * Siena session files. The factory hands out itself as the handler, so IOManager sees a
 * SienaSessionInputHandler and makes no bundle for the empty network it reads into.
 */
public class SienaSessionInputHandlerFactory extends SienaSessionInputHandler {
}
