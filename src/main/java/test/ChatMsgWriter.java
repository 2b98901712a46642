package test;

import java.io.FileOutputStream;
import java.io.IOException;

import mobi.tikl.wire.control.ControlProtos.CallerInfo;
import mobi.tikl.wire.control.ControlProtos.ChatMessage;

final class ChatMsgWriter {
	
	/**
	 * The dumper reads this same path, so both must agree.
	 */
	static final String FILE = "/tmp/chatMsg";
	
	public static void main(String[] args) throws IOException {		
		FileOutputStream fo = new FileOutputStream(FILE);
		
		ChatMessage.Builder _content = ChatMessage.newBuilder();
		_content.setType(0);
		_content.setSender(CALLER);
		_content.setReceiver(CALLER);
		_content.setContent("hello");
		
		// The same caller is both sender and receiver.
		ChatMessage msg = _content.build();
		// The file holds one unframed message, which parseFrom reads to end of stream.
		msg.writeTo(fo);
		
		fo.close();		
	}

	/**
	 * Built once when the class loads.
	 */
	private static final CallerInfo CALLER;
	static {
		CallerInfo.Builder _caller = CallerInfo.newBuilder();
		_caller.setCountry("us");
		_caller.setUserId("12345");
		CALLER = _caller.build();
	}
}
