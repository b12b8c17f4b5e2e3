/*
 * Converts server replies into flat HashMaps of String keys to String values, and converts numbers
 * to and from byte arrays. XML arrives through DownloadAPIData (an HTTP GET) or ParsingData (any
 * InputStream). Both read the text and hand it to DomParse for a single record, or to DomParseArr
 * for repeated records, whose values are joined with commas. ConvertData and ConvertDataArr decode
 * a binary body of 10-byte keys, 1-byte lengths and values. For numeric values they use
 * ByteToShort, ByteToInt and ByteToLong, which read little-endian and mirror ShortToByte,
 * IntToByte and LongToByte. Every parser absorbs its own errors and returns whatever it built so
 * far, usually an empty map; only ParsingData can return null.
 */
package bgbg.distancemoney;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*****************************************************************************************************************************
기능			: 데이터 컨버트 관련 공통함수 정의   
*****************************************************************************************************************************/
public class ConvertUtil {

	// API DATA Download
	public HashMap DownloadAPIData(String URL, String APIData, String flag, String data1, String data2) {
		HashMap h = new HashMap();
    	// Stays empty when the request fails, so the parser below receives an empty document and
    	// returns an empty map.
    	StringBuilder html = new StringBuilder();    	  
		 
    	HttpURLConnection conn = null;
    	try {    		
    		int timeout = 1000 * 10;     
    		// APIData is URL-encoded as a whole before it is appended, so "id=1" is sent as id%3D1
    		// directly after the given URL.
    		conn = (HttpURLConnection)new URL(URL + URLEncoder.encode(APIData, "UTF-8")).openConnection(); 
    		if(conn != null) {     
    			conn.setConnectTimeout(timeout);   // 타임아웃 설정 - 10초
    			conn.setReadTimeout(timeout);
    			conn.setUseCaches(false);		   // 캐쉬 설정
    			// getResponseCode sends the request; any status other than 200 leaves html empty.
    			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {   // 연결되었으면.
    				// Decoded with the platform default charset; the parser later re-encodes the
    				// text as UTF-8.
    				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream())); // 데이터읽기    	
    				while(true) {  
    					String line = br.readLine();  
    					if(line == null) break;			
    					html.append(line + "\n"); 	           			
    				}
    				br.close();     
    			}    
    			conn.disconnect();                       
    		}    	    
    	}catch(Exception ex) {
    		// Connection errors and timeouts end up here; parsing still runs on whatever text was
    		// collected before the failure.
    		if(conn != null) conn.disconnect();
    	}     
    	 
    	// Flag "1" selects single-record parsing with data1 as the record tag; any other value
    	// selects repeated records, with data1 as the root tag and data2 as the item tag.
    	if("1".equals(flag)) {                
    		h = DomParse(html.toString(), data1);
    	} else {
    		h = DomParseArr(html.toString(), data1, data2);
    	}
    	 
    	return h;
	}
	
	// XML 파서
	public HashMap DomParse(String xml, String str1) {  		    		
		HashMap m = new HashMap();	
		String Key = ""; String Value = "";
		try {  
    	   DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
    	   try {
    		   // If the parser does not support this feature, the exception is ignored and parsing
    		   // continues with default settings.
    		   factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); // DTD 차단
    	   } catch(ParserConfigurationException pce) {}
    	   DocumentBuilder builder = factory.newDocumentBuilder(); 
    	   Document document = builder.parse(new ByteArrayInputStream(xml.getBytes("utf-8"))); 
    	   // Only the first element named str1 is used; if there is none, item(0) is null, the
    	   // resulting exception is caught and an empty map is returned.
    	   NodeList list = document.getElementsByTagName(str1).item(0).getChildNodes();
           for(int j=0; j<list.getLength(); j++) {   			        	   	       				       
	    	   if(list.item(j).getNodeType() != Node.ELEMENT_NODE) continue;   // 들여쓰기 공백 건너뛰기
	    	   Key = list.item(j).getNodeName();  
	    	   // getTextContent joins all text beneath the child, so nested elements are flattened
	    	   // into one string.
	    	   Value = list.item(j).getTextContent();   
	    	   // A child name that appears twice keeps only its last value.
	    	   m.put(Key, Value);                                                                                
           }                   
    	} catch(Exception ex) {} 
    	return m;
	}
	
	/**
	 * Collects the child elements of every str2 element in the document, joining repeated names
	 * with commas in document order; the first str1 element only serves as a presence check.
	 */
	public HashMap DomParseArr(String xml, String str1, String str2) {  		    		
		HashMap m = new HashMap();	
		String Key = ""; String Value = "";
		try {  
    	   DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
    	   try {
    		   factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); // DTD 차단
    	   } catch(ParserConfigurationException pce) {}
    	   DocumentBuilder builder = factory.newDocumentBuilder(); 
    	   Document document = builder.parse(new ByteArrayInputStream(xml.getBytes("utf-8")));
    	   NodeList list = document.getElementsByTagName(str1).item(0).getChildNodes(); 
    	   NodeList items = document.getElementsByTagName(str2);
    	   // Items are read only when the first str1 element has at least one child node
    	   // (whitespace text counts); a missing str1 already throws on the line above and yields
    	   // an empty map.
    	   if(list.getLength() > 0) {     		    		    		    		   
    		// Items are found anywhere in the document, not only under that str1 element.
    		for(int i=0; i<items.getLength(); i++) {     		    		    		    		  
    			NodeList list2 = items.item(i).getChildNodes();
    			for(int j=0; j<list2.getLength(); j++) {   			        	   	       				       
    				if(list2.item(j).getNodeType() != Node.ELEMENT_NODE) continue;   // 들여쓰기 공백 건너뛰기
    				Key = list2.item(j).getNodeName();  
    				Value = list2.item(j).getTextContent();   
    				if(m.containsKey(Key)) {
    					String tmp = m.get(Key).toString();
    					m.remove(Key);
    					// Example: two items holding <name>A</name> and <name>B</name> give name =
    					// "A,B"; values that themselves contain commas cannot be told apart
    					// afterwards.
    					Value = tmp + "," + Value;
    					m.put(Key, Value);
    				} else {    					
    					m.put(Key, Value);
    				}
    			}    			  
    		} 
    	   }
    	} catch(Exception ex) {}   
    	return m;
	}
	
	/**
	 * Uses the same merging as the three-argument form, but with fixed root and item tag names and
	 * without the child-count check; a document without the root element still throws on the root
	 * lookup and yields an empty map.
	 */
	public HashMap DomParseArr(String xml) {  		    		
		HashMap m = new HashMap();			
		String Key = ""; String Value = "";
		try {  
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); // DTD 차단
			} catch(ParserConfigurationException pce) {}
			DocumentBuilder builder = factory.newDocumentBuilder(); 
			Document document = builder.parse(new ByteArrayInputStream(xml.getBytes("utf-8")));			
			NodeList list = document.getElementsByTagName("ArrayOfupmaxPOIData").item(0).getChildNodes();			
			NodeList items = document.getElementsByTagName("upmaxPOIData");
			for(int i=0; i<items.getLength(); i++){      		    		    		    		    	
				NodeList list2 = items.item(i).getChildNodes();    					
				for(int j=0; j<list2.getLength(); j++){    			        	   	       				       
					if(list2.item(j).getNodeType() != Node.ELEMENT_NODE) continue;   // 들여쓰기 공백 건너뛰기
					Key = list2.item(j).getNodeName(); 
					Value = list2.item(j).getTextContent();   
					
					if(m.containsKey(Key)){
						String tmp = m.get(Key).toString();
						m.remove(Key);
						Value = tmp + "," + Value;
						m.put(Key, Value);
					}else{    					
						m.put(Key, Value);
					}
				}
			}   				
		}catch(Exception ex){}   
		
		return m;
	}
	
	/*****************************************************************************************************************************
	  함수명	: ConvertData     		 
	  사용법	: HashMap = ConvertData(byte[] Body)       
      설명  	: data를 파싱 
      입력파라미터	: byte[] Body
      로직			: 1.Body[8] 블록수, Body[9] 필드수 읽기
      			  2.필드마다 Key(10byte), 길이(1byte), 값 파싱
	*****************************************************************************************************************************/
	public HashMap ConvertData(byte[] Body) {				
		HashMap m = new HashMap();   
		ConvertUtil cu = new ConvertUtil();		
		// Fewer than 10 bytes cannot hold the count bytes at offsets 8 and 9; bytes 0 to 7 are
		// never read.
		if(Body.length < 10) return m;
		
		// Both counts are signed bytes, so values above 127 become negative and the loops below do
		// not run.
		byte BodyCnt = Body[8];
		byte BodyLen = Body[9];    
		
		// count is the offset of the current field; every field is a 10-byte key, a 1-byte length
		// and then that many value bytes.
		int KeyLen = 10; 
		int ValueLen = 0; 
		int count = 10;   	     		
		String tmp = null; 
		/** 블럭만큼 */     	
		for(int i=0; i<BodyCnt; i++) {
			/** 블럭아이템수만큼 */ 
			for(int j=0; j<BodyLen; j++) {			
				int z = count + KeyLen;
				// z is the offset of the length byte; when it is out of range, the fields parsed
				// so far are returned.
				if(z >= Body.length) return m;
				byte[] Key = new byte[KeyLen];   
				for(int k=0; k<KeyLen; k++) {
					Key[k] = Body[count+k];	            					
				}				 
				// trim removes leading and trailing characters up to space, including zero-byte
				// padding in the key.
				String Key2 = cu.ByteToString(Key).trim();
				    				
				z = z + 1;
				int z2 = z;
				byte[] ValueLen2 = new byte[1];
				ValueLen2[0] = Body[count + KeyLen];              				
				
				// A negative length, or one that runs past the end of Body, also ends parsing
				// early and returns the partial map.
				if(ValueLen2[0] < 0 || z2 + ValueLen2[0] > Body.length) return m;
				byte[] Value = new byte[ValueLen2[0]]; 
				for(int l=0; l<ValueLen2[0]; l++) {
					Value[l] = Body[z2 + l];  					 
				}		    					
			    
				// The length selects the type: 1 is a signed byte, and 2, 4 and 8 are
				// little-endian short, int and long. Any other length is text, decoded as EUC-KR
				// for ADDRESS and with the platform charset otherwise. A zero length gives an
				// empty string.
				if(ValueLen2[0] == 1) {
					tmp = Integer.toString(Value[0]);
				} else if(ValueLen2[0] == 2) {
					tmp = Short.toString(cu.ByteToShort(Value));
				} else if(ValueLen2[0] == 4) {
					tmp = Integer.toString(cu.ByteToInt(Value));
				} else if(ValueLen2[0] == 8) {
					tmp = Long.toString(cu.ByteToLong(Value));
				} else if(Key2.equals("ADDRESS")) {
					try {
						tmp = new String(Value, "EUC-KR");     					
					} catch(UnsupportedEncodingException e1) {
						// If EUC-KR is unavailable, the stack trace is printed and tmp keeps the
						// previous field's value.
						e1.printStackTrace();
					} 
				} else {				    					
					tmp = cu.ByteToString(Value);
				}
				
				// ValueLen is always 0, so the next field starts right after the value. Example: a
				// field at offset 10 has its key at 10-19 and its length at 20; with length 4 the
				// value is at 21-24 and the next field starts at 25.
				count = z + ValueLen + ValueLen2[0];		                     				   				 				 	                                               				
				// Keys repeated in later blocks overwrite earlier values, so the map ends up
				// holding the last block's values.
				m.put(Key2, tmp);    					                 				
			}
		}
		return m; 
	}
	
	public HashMap ConvertDataArr(byte[] Body) {				
		HashMap m = new HashMap();   
		ConvertUtil cu = new ConvertUtil();
		if(Body.length < 10) return m;
		byte BodyCnt = Body[8];
		byte BodyLen = Body[9];    
		String tmp = null;  
		int KeyLen = 10; 
		int ValueLen = 0; 
		int count = 10;   	     		 
		/** 블럭만큼 */             	
		for(int i=0; i<BodyCnt; i++) {
			// Block 0 is parsed like ConvertData, except that a 1-byte value is read as text
			// rather than as a number.
			if(i == 0) {
                /** 블럭아이템수만큼 */ 
				for(int j=0; j<BodyLen; j++) {			
					int z = count + KeyLen;
					if(z >= Body.length) return m;
					byte[] Key = new byte[KeyLen];   
					for(int k=0; k<KeyLen; k++) {
						Key[k] = Body[count+k];	            					
					}				 
					String Key2 = cu.ByteToString(Key).trim();
					    				
					z = z + 1;    
					int z2 = z; 
					byte[] ValueLen2 = new byte[1];
					ValueLen2[0] = Body[count + KeyLen];              				
					
					if(ValueLen2[0] < 0 || z2 + ValueLen2[0] > Body.length) return m;
					byte[] Value = new byte[ValueLen2[0]]; 
					for(int l=0; l<ValueLen2[0]; l++) {
						Value[l] = Body[z2 + l];  					 
					}		    					
				    
					if(ValueLen2[0] == 2) {
						tmp = Short.toString(cu.ByteToShort(Value));
					} else if(ValueLen2[0] == 4) {
						tmp = Integer.toString(cu.ByteToInt(Value));
					} else if(ValueLen2[0] == 8) {
						tmp = Long.toString(cu.ByteToLong(Value));
					} else {				    					
						tmp = cu.ByteToString(Value);
					}
					
					count = z + ValueLen + ValueLen2[0];		                     				   				 				 	                                               				
					m.put(Key2, tmp);   					                 				
				}
			} else if(i > 0) {
				// Each later block starts with one extra byte, which is skipped before its first
				// field (a == 0). The loop bound is re-read from Body[count] before every field,
				// with count already advanced to the current offset.
				for(int a=0; count < Body.length && a<Body[count]; a++) {
					int w = 0;
					if(a == 0) w = count + 1;
					else w = count;
					// w is the start of the key; the field must leave room for its length byte,
					// otherwise parsing stops and the partial map is returned.
					if(w + KeyLen >= Body.length) return m;
					byte[] Key = new byte[KeyLen];   
					for(int k=0; k<KeyLen; k++) {
						Key[k] = Body[w+k];	            					
					}				 
					String Key2 = cu.ByteToString(Key).trim();
					    				
					int z = w + KeyLen; 
					z = z + 1;	      				
					byte[] ValueLen2 = new byte[1];
					ValueLen2[0] = Body[w + KeyLen];              				
					
					if(ValueLen2[0] < 0 || z + ValueLen2[0] > Body.length) return m;
					byte[] Value = new byte[ValueLen2[0]]; 
					for(int l=0; l<ValueLen2[0]; l++) {
						Value[l] = Body[z + l];  					 
					}		    										    				

					if(ValueLen2[0] == 2) {
						tmp = Short.toString(cu.ByteToShort(Value));
					} else if(ValueLen2[0] == 4) {
						tmp = Integer.toString(cu.ByteToInt(Value));
					} else if(ValueLen2[0] == 8) {
						tmp = Long.toString(cu.ByteToLong(Value));
					} else if(Key2.equals("USERNM")) {
						try {
							tmp = new String(Value, "EUC-KR");     					
						} catch(UnsupportedEncodingException e1) {
							e1.printStackTrace();
						} 
					} else {				    					
						tmp = cu.ByteToString(Value);
					}
					w = z + ValueLen2[0];    
					// count now points just past this value, where the next field or block begins.
					count = w;  
					// Block 1 stores values directly, replacing any same-named value from block 0.
					// Each later block appends its value after a comma, so a key read in blocks 1
					// to 3 ends up as "v1,v2,v3".
					if(i == 1) {
						m.put(Key2, tmp);
					} else { 				
						tmp = m.get(Key2) + "," + tmp;
						m.remove(Key2);
						m.put(Key2, tmp);
					}   					
				}
			}
		}  					
		return m; 
	}
	
	/*****************************************************************************************************************************
	  함수명	: StringToByte     		 
	  사용법	: byte[] = StringToByte(String input, int length);        
      설명  	: String -> byte[]로 변환 
      입력파라미터	: String input, int length
						input : String값, length : 변환된 byte[]길이
      로직			: 1.byte[] 변환   
	*****************************************************************************************************************************/	
	public byte[] StringToByte(String input, int length) { 
		// The buffer is fixed at length bytes: a shorter string is padded with zero bytes, and a
		// longer one makes put throw BufferOverflowException. The string is encoded with the
		// platform default charset.
		ByteBuffer bb = ByteBuffer.allocate(length);
		bb.put(input.getBytes());	      			
		return bb.array();
	} 
	
	/*****************************************************************************************************************************
	  함수명	: ShortToByte     		 
	  사용법	: byte[] = ShortToByte(short input);        
      설명  	: short -> byte[]로 변환 
      입력파라미터	: short input
						input : short값
      로직			: 1.byte[] 변환   
	*****************************************************************************************************************************/ 
	public byte[] ShortToByte(short input) { 
		ByteBuffer bb = ByteBuffer.allocate(Short.SIZE/Byte.SIZE);
		byte[] result = new byte[2];			 
		bb.putShort(input);	
		// The order is changed after the bytes are written, so it does not affect array; the swap
		// below alone produces little-endian output. Example: 0x0102 is stored as {0x01,0x02} and
		// returned as {0x02,0x01}.
		bb.order(ByteOrder.LITTLE_ENDIAN);			
		byte[] array = bb.array();			
		result[0] = array[1]; 
		result[1] = array[0];				
		return result;
	}
	
	/*****************************************************************************************************************************
	  함수명	: IntToByte     		 
	  사용법	: byte[] = IntToByte(int input);        
      설명  	: int -> byte[]로 변환 
      입력파라미터	: int input
						input : int값
      로직			: 1.byte[] 변환   
	*****************************************************************************************************************************/
	public byte[] IntToByte(int input) { 
		ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE/Byte.SIZE);
		byte[] result = new byte[4];
		bb.putInt(input);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		byte[] array = bb.array();
		// Reversing the big-endian bytes gives little-endian order: 0x01020304 becomes
		// {0x04,0x03,0x02,0x01}, the form ByteToInt reads back.
		result[0] = array[3]; 
		result[1] = array[2];			
		result[2] = array[1]; 
		result[3] = array[0];
		return result;
	} 
	
	/*****************************************************************************************************************************
	  함수명	: LongToByte     		 
	  사용법	: byte[] = LongToByte(long input);        
      설명  	: long -> byte[]로 변환 
      입력파라미터	: long input
						input : long값
      로직			: 1.byte[] 변환   
	*****************************************************************************************************************************/
	public byte[] LongToByte(long input) { 
		ByteBuffer bb = ByteBuffer.allocate(Long.SIZE/Byte.SIZE);
		byte[] result = new byte[8];
		bb.putLong(input);
		bb.order(ByteOrder.LITTLE_ENDIAN); 	 
		byte[] array = bb.array();	    
		// The same full reversal over eight bytes, so the least significant byte comes first,
		// matching what ByteToLong expects.
		result[0] = array[7]; 
		result[1] = array[6];			
		result[2] = array[5]; 
		result[3] = array[4];
		result[4] = array[3]; 
		result[5] = array[2];			
		result[6] = array[1]; 
		result[7] = array[0];		
		return result;
	} 
	
	/*****************************************************************************************************************************
	  함수명	: ByteToString     		 
	  사용법	: String ByteToString(byte[] input);         
      설명  	: byte[] -> String으로 변환 
      입력파라미터	: byte[] input
						input : 변환할 byte[]값
      로직			: 1. byte[] 읽기.         
		  			  2. String return
	*****************************************************************************************************************************/
	public String ByteToString(byte[] input) { 
		// Decodes with the platform default charset; zero or space padding stays in the result, so
		// callers such as ConvertData trim it.
		String msg = new String(input, 0, input.length);	
		return msg;
	}
	
	/*****************************************************************************************************************************
	  함수명	: ByteToShort     		 
	  사용법	: short ByteToShort(byte[] input);         
      설명  	: byte[] -> Short로 변환 
      입력파라미터	: byte[] input
						input : 변환할 byte[]값
      로직			: 1. byte[] 읽기.
      			  2. Short return
	*****************************************************************************************************************************/
	public short ByteToShort(byte[] input) {		
		byte[] b = new byte[2];
		// Input is taken as little-endian: it is reversed and read big-endian, so {0x02,0x01}
		// gives 0x0102 = 258. Only the first two bytes are used; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		b[0] = input[1]; 
		b[1] = input[0];		
		ByteBuffer bb = ByteBuffer.wrap(b);
		bb.order(ByteOrder.BIG_ENDIAN);				
		
		short msg = bb.getShort();				
		return msg;	 		
	}
	
	/*****************************************************************************************************************************
	  함수명	: ByteToInt     		 
	  사용법	: int ByteToInt(byte[] input);         
      설명  	: byte[] -> int로 변환 
      입력파라미터	: byte[] input
						input : 변환할 byte[]값
      로직			: 1. byte[] 읽기.
       			  2. Int return
	*****************************************************************************************************************************/
	public int ByteToInt(byte[] input) {	 
		byte[] b = new byte[4];
		// The same reversal over four bytes: {0x04,0x03,0x02,0x01} gives 0x01020304, and input[3]
		// of 0x80 or more yields a negative int.
		b[0] = input[3]; 
		b[1] = input[2];		
		b[2] = input[1]; 
		b[3] = input[0];			 
		ByteBuffer bb = ByteBuffer.wrap(b);
		bb.order(ByteOrder.BIG_ENDIAN);  
		
		int msg = bb.getInt();		    				     									
		return msg;	 		
	}
	
	/*****************************************************************************************************************************
	  함수명	: ByteToLong     		 
	  사용법	: long ByteToLong(byte[] input);         
      설명  	: byte[] -> Long으로 변환 
      입력파라미터	: byte[] input
						input : 변환할 byte[]값
      로직			: 1. byte[] 읽기.
       			  2. Long return
	*****************************************************************************************************************************/
	public long ByteToLong(byte[] input) {
		byte[] b = new byte[8];
		// Only the first eight bytes are used, least significant first; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		b[0] = input[7]; 
		b[1] = input[6];		
		b[2] = input[5]; 
		b[3] = input[4];
		b[4] = input[3]; 
		b[5] = input[2];	
		b[6] = input[1]; 
		b[7] = input[0];
		ByteBuffer bb = ByteBuffer.wrap(b);
		bb.order(ByteOrder.BIG_ENDIAN);				
		
		long msg = bb.getLong();		
		return msg;	 		
	}
	
	/*****************************************************************************************************************************
	  함수명	: InfoCode     		 
	  사용법	: String InfoCode(String code);         
      설명  	: 안내코드 
      입력파라미터	: String code
	*****************************************************************************************************************************/
	public String InfoCode(String code) {
		String msg = "";
		// code must be a decimal number; null or other text makes parseInt throw
		// NumberFormatException, which is not caught here. Codes 1, 2 and 28 share the same text.
		// Any code outside 0 to 44 gets the default text, which differs from case 0 only by a
		// space.
		switch(Integer.parseInt(code)) {
			case 0 : msg = "안내없음";break;
			case 1 : msg = "직진";break;
			case 2 : msg = "직진";break;
			case 3 : msg = "2시방향";break;
			case 4 : msg = "우회전";break;
			case 5 : msg = "4시방향";break;
			case 6 : msg = "8시방향";break;
			case 7 : msg = "좌회전";break;
			case 8 : msg = "10시방향";break;
			case 9 : msg = "U턴";break;
			case 10 : msg = "고가도로 진입";break;
			case 11 : msg = "고가도로 옆길";break;
			case 12 : msg = "지하차도 진입";break;
			case 13 : msg = "지하차도 옆길";break;
			case 14 : msg = "삼거리/분기점 좌측";break;
			case 15 : msg = "삼거리/분기점 우측";break;
			case 16 : msg = "직진방향 고속도로 진입";break;
			case 17 : msg = "직진방향 도시고속도로 진입";break;
			case 18 : msg = "오른쪽방향 고속도로 진입";break;
			case 19 : msg = "오른쪽방향 도시고속도로 진입";break;
			case 20 : msg = "왼쪽방향 고속도로 진입";break;
			case 21 : msg = "왼쪽방향 도시고속도로 진입";break;
			case 22 : msg = "오른쪽방향 출구";break;
			case 23 : msg = "왼쪽방향 출구";break;
			case 24 : msg = "분기점에서 직진";break;
			case 25 : msg = "분기점에서 왼쪽";break;
			case 26 : msg = "분기점에서 오른쪽";break;
			case 27 : msg = "교차로내";break;
			case 28 : msg = "직진";break;
			case 29 : msg = "전방 톨게이트";break;
			case 30 : msg = "전방 터널";break;
			case 31 : msg = "로터리 진입";break;
			case 32 : msg = "로터리 출구";break;
			case 33 : msg = "로터리 1시방향";break;
			case 34 : msg = "로터리 2시방향";break;
			case 35 : msg = "로터리 3시방향";break;
			case 36 : msg = "로터리 4시방향";break;
			case 37 : msg = "로터리 5시방향";break;
			case 38 : msg = "로터리 6시방향";break;
			case 39 : msg = "로터리 7시방향";break;
			case 40 : msg = "로터리 8시방향";break;
			case 41 : msg = "로터리 9시방향";break;
			case 42 : msg = "로터리 10시방향";break;
			case 43 : msg = "로터리 11시방향";break;
			case 44 : msg = "로터리 12시방향";break;
			default : msg = "안내 없음"; 
		}		
		return msg;	 		
	}
	
	/*****************************************************************************************************************************
	  함수명	: zeroPlus     		 
	  사용법	: String zeroPlus(String input);    
      설명  	: 자리수가 1일때 0붙이기  
      입력파라미터	: String input
						 input : 인풋데이터    
      로직			: 1. 자리수 체크.
	*****************************************************************************************************************************/
	public String zeroPlus(String input) {
		// Pads only one-character input: "7" becomes "07", while "12" and the empty string come
		// back unchanged; null input throws.
		if(input.length() == 1) { 
			input = "0" + input;			
		}
		return input;
	}
	
	/*****************************************************************************************************************************
	  함수명	: ParsingData     		 
	  사용법	: HashMap ParsingData(InputStream instream, String flag, String str1, String str2);  
      설명  	: Node 파싱  
      입력파라미터	: InputStream instream, String flag, String str1, String str2
						1. instream		: 인풋스트림      
						2. flag			: 1-싱글배열, 2-복수배열
						3. str1			: Root
						4. str2			: item   
		로직			: 0.안드로이드 인풋파일 읽기					                  					
		  			  1.XML형태로 변환.							                  			
		  			  2.Key, value 추출. 							                  							
		  			  3.HashMap 담기.
	*****************************************************************************************************************************/
	public HashMap ParsingData(InputStream instream, String flag, String str1, String str2) {
		try {
			//0. 안드로이드 인풋파일 읽기   
			StringBuilder html = new StringBuilder(); 
			// The stream is decoded with the platform default charset and read to its end before
			// any parsing starts.
			BufferedReader bReader = new BufferedReader(new InputStreamReader(instream));
			while(true) {
				String line = bReader.readLine();
				if(line == null) break;			
				html.append(line + "\n"); 		 
			} 
			// Closing the reader also closes instream.
			bReader.close();
			
			//1. 추출하고자하는 루트 엘리먼트를 파싱한다.     			
			if("1".equals(flag)) {
				return DomParse(html.toString(), str1);
			} else {
				return DomParseArr(html.toString(), str1, str2);
			}
		} catch(Exception ex) {
			// Only a read failure reaches this point and returns null; parse errors are absorbed
			// by DomParse or DomParseArr, which always return maps.
			return null;
		}
	}       
}
