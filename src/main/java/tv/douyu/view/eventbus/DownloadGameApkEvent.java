/*
 * Filled through setters after the empty constructor; every field stays null until it is set.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the download service to fetch a game apk.
 */
public class DownloadGameApkEvent {
    private String gameId;
    private String gameName;
    private String downloadUrl;

    public DownloadGameApkEvent() {
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Writes the same field as setGameId, so whichever of the two runs last wins; setName likewise
     * shares gameName.
     */
    public void setId(String id) {
        this.gameId = id;
    }

    public void setName(String name) {
        this.gameName = name;
    }
}
