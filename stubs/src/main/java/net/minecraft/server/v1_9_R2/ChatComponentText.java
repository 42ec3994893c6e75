package net.minecraft.server.v1_9_R2;

// Stand-in for the 1.9 server's plain chat text component.
public class ChatComponentText {

	private final String text;

	public ChatComponentText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
