/*
 * Keeps the sound flag and a five-entry high score table in static fields, stored as one line for
 * the flag followed by one line per score.
 */
package com.nornetia.runner;

import com.nornetia.game.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Settings {
	public static boolean soundEnabled = true;
	public static int[] highscores = new int[] {100,80,50,30,10};

	
	/**
	 * Inserts in descending order: with 100,80,50,30,10, adding 60 shifts 50 and 30 down and drops
	 * 10, giving 100,80,60,50,30. A score equal to an entry goes after it, and one not above the
	 * lowest is ignored.
	 */
	public static void addScore(int value){
		for(int i = 0;i<5;i++){
			if(highscores[i] < value){
				for(int j =4;j > i;j--){
					highscores[j] = highscores[j-1];
				}
				highscores[i] = value;
				break;
			}
		}
	}
	
	/**
	 * Read and parse failures are swallowed, so fields read before the failure keep their new
	 * values and the rest keep their current ones.
	 */
	public static void load(FileIO files){

		BufferedReader in = null;
		
		try {
			in = new BufferedReader(new InputStreamReader(files.readFile(".mrnom")));
			soundEnabled = Boolean.parseBoolean(in.readLine());
			for(int i = 0;i < 5;i++){
				highscores[i] = Integer.parseInt(in.readLine());
			}
			
		}catch(IOException e){
			
		}catch(NumberFormatException e){
			
		}finally{
			try{
				if(in != null) in.close();
			}catch(IOException e){
				
			}
		}
	}
	
	public static void save(FileIO files){
		BufferedWriter out = null;
		
		try{
			out = new BufferedWriter(new OutputStreamWriter(files.writeFile(".mrnom")));
			out.write(Boolean.toString(soundEnabled));
			out.write("\n");
			for(int i = 0;i < 5;i++){
				out.write(Integer.toString(highscores[i]));
				out.write("\n");
			}
		}catch(IOException e){
			
		}finally{
			try{
				if(out != null) out.close();			
			}catch(IOException e){
				
			}
		}
		
	}
}
