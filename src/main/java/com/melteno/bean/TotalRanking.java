package com.melteno.bean;

import java.util.List;

/**
 * Gson form of an event ranking answer: the entrants with their steps and praise state.
 */
public class TotalRanking {
	private List<GameInfoBean> gameInfo;

	public List<GameInfoBean> getGameInfo() {
		return gameInfo;
	}

	public static class GameInfoBean {
		private String uid;
		private String nickname;
		private String head_url;
		private String footstep;
		private String state;

		public String getUid() {
			return uid;
		}

		public String getNickname() {
			return nickname;
		}

		public String getHead_url() {
			return head_url;
		}

		public String getFootstep() {
			return footstep;
		}

		public String getState() {
			return state;
		}
	}
}
