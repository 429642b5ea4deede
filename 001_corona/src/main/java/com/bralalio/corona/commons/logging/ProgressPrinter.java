/*
 * Logs a running count every hundred updates and a line break after every twentieth such mark.
 */
package com.bralalio.corona.commons.logging;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProgressPrinter {

    private static Logger logger = LogManager.getLogger(ProgressPrinter.class);

    private int width = 0;
    private int count = 0;

    public void init() {

    }

    public synchronized void update() {
        count++;
        // For example, the 2000th update logs "..2000" and, as the twentieth mark, a newline.
        if (count % 100 == 0) {
            logger.info(".." + count);
            width++;
            if (width >= 20) {
                logger.info("\n");
                width = 0;
            }

        }
    }

    public void end() {
        logger.info(".." + count);
        logger.info("\n");
    }
}
