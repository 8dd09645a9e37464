package alvoVan.max.project.im.push;

import java.io.Serializable;

/**
 * One body item of a push message.
 */
public class PushItem implements Serializable {
}
