/*
 * Stand-in for Huawei's HMS client, which no registry here serves: only the members the SDK calls.
 */
package com.huawei.hms.support.api.entity.game;

public class GameUserData {

  /**
   * No field is ever assigned in this stub, so every getter always returns null or 0, unlike HMS,
   * which fills these with the signed-in player's data.
   */
  private String displayName;
  private String playerId;
  private int isAuth;
  private int playerLevel;

  public String getDisplayName() {
    return displayName;
  }

  public String getPlayerId() {
    return playerId;
  }

  public int getIsAuth() {
    return isAuth;
  }

  public int getPlayerLevel() {
    return playerLevel;
  }
}
