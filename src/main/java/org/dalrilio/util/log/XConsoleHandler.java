package org.dalrilio.util.log;

import java.util.logging.ConsoleHandler;

/**
 * The console handler named in LoggingConfig; LogManager reads its level from
 * "org.dalrilio.util.log.XConsoleHandler.level".
 */
public class XConsoleHandler extends ConsoleHandler {
}
