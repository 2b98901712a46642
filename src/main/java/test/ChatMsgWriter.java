/*
 * Builds one ChatMessage with a fixed type and content, whose sender and receiver are the same
 * CallerInfo, and writes its protobuf bytes to the file ChatMsgDumper reads.
 */
package test;

import java.io.FileOutputStream;
import java.io.IOException;

import mobi.tikl.wire.control.ControlProtos.CallerInfo;
import mobi.tikl.wire.control.ControlProtos.ChatMessage;

final class ChatMsgWriter {
	
	static final String FILE = "/tmp/chatMsg";
	
	public static void main(String[] args) throws IOException {		
		FileOutputStream fo = new FileOutputStream(FILE);
		
		ChatMessage.Builder builder = ChatMessage.newBuilder();
		builder.setType(0);
		builder.setSender(CALLER);
		builder.setReceiver(CALLER);
		builder.setContent("hello");
		
		ChatMessage msg = builder.build();
		msg.writeTo(fo);
		
		fo.close();		
	}

	private static final CallerInfo CALLER;
	static {
		CallerInfo.Builder builder = CallerInfo.newBuilder();
		builder.setCountry("us");
		builder.setUserId("12345");
		CALLER = builder.build();
	}
}
