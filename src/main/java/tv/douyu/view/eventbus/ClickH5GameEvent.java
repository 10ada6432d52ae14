/*
 * Carries only the clicked game's id to the page that handles it.
 */
package tv.douyu.view.eventbus;

/**
 * An H5 game was clicked.
 */
public class ClickH5GameEvent {
    private String gameId;

    public ClickH5GameEvent(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }
}
