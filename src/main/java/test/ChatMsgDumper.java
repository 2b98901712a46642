/*
 * Reads the ChatMessage that ChatMsgWriter stored in its file, parsing the whole stream, and
 * prints the message and its media type; the writer must run first.
 */
package test;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.FileInputStream;
import java.io.IOException;

import mobi.tikl.wire.control.ControlProtos.ChatMessage;

public final class ChatMsgDumper {
	
	@SuppressWarnings("resource")
	public static void main(String[] args) throws InvalidProtocolBufferException, IOException {	
		FileInputStream fi = new FileInputStream(ChatMsgWriter.FILE);
		ChatMessage msg = ChatMessage.parseFrom(fi);
		System.out.println(msg);
		System.out.println("mediaType=" + msg.getMediaType());
	}
}
