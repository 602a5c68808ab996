package app.spelling;

import model.WordEntry;
import java.util.ArrayList;

public abstract class EiIjSpelling {

	/**
	 * Checks the letters from two after the cluster start through the last letter of the word;
	 * only plain a, e, i, o, u count. For "wijn" with {0, 1, 3} only the "n" is checked.
	 */
	private static boolean noVowelsAfter(String s, int[]iaX) {
		boolean result = true;
		for (int i = iaX[1] + 1; i < iaX[2]; i++) {
			if (vowelIndex(s, i+1) > -1) result = false;
		}
		return result;
	}

	/**
	 * Checks the letters from the word start up to just before the cluster; for "wijn" only the
	 * "w".
	 */
	private static boolean noVowelsBefore(String s, int[]iaX) {
		boolean result = true;
		for (int i = iaX[1]; i > iaX[0]; i--) {
			if (vowelIndex(s, i-1) > -1) result = false;
		}
		return result;
	}

	private static int vowelIndex(String s, int startIndex) {
		String h = "aeiou";
		return h.indexOf(s.charAt(startIndex));
	}

	/**
	 * Each word adds one match in analyzeText and may add a second in processMatch when its stem
	 * ends before the word does. analyzeText sizes them to the text.
	 */
	private static int[] matchStarts = new int[20];
	private static int[] matchEnds = new int[20];
	private static int[] currentMatch = new int[3];
	private static int matchCount;
	private static int copiedUpTo;
	private static StringBuilder workBuffer = new StringBuilder(300);

	/**
	 * All state is static, so concurrent calls to analyzeText share and overwrite these buffers.
	 */
	public static ArrayList entries = new ArrayList();
	public static StringBuilder normalized = new StringBuilder(500);
	public static StringBuilder output = new StringBuilder(1000);
	private static int position;
	private static boolean lookupFound;
	private static boolean lookupAllowed;
	public static boolean truncated = false;
	public static boolean longWordsRemoved = false;
	public static boolean running = false;
	public static boolean done = false;
	private static int maxEntries = 50;


	private static boolean hasEiOrIjAt(StringBuilder text, int startIndex) {


		if (startIndex >= text.length() || startIndex < 0) return false;
		String tt = text.substring(startIndex);
		int result = tt.indexOf("ei");
		// An "ei" that ends an "oei" is not a target, and an "ei" followed by "j" is read as "e"
		// plus "ij" (the "ij" test below still finds it): either gives way to the next "ei".
		while (result > -1 && ((result > 0 && tt.indexOf("oei", result - 1) == result - 1) || tt.indexOf("eij", result) == result)) {
			result = tt.indexOf("ei", result + 1);
		}
		if (result < 0) {
			// Fallback for the diaeresis spelling, tried only when no plain "ei" qualifies.
			result = tt.indexOf("ë" + "i");
		}
		if (result > -1 || tt.indexOf("ij") > -1) return true;
		return false;
	}



	private static int[] findEiOrIj(StringBuilder t, int start) {
		// Result layout: [0] first letter of the word, [1] first letter of the cluster, [2] last
		// letter of the word (inclusive); all -1 when nothing is found. Example: in "een wijn "
		// from 0 the result is {4, 5, 7}.
		int[] iaX = new int[3];
		// locate (start of) one 'ei' or 'ij'
		int eiIndex = t.indexOf("ei", start);
		while (eiIndex > -1 && ((eiIndex > 0 && t.indexOf("oei", eiIndex - 1) == eiIndex - 1) || t.indexOf("eij", eiIndex) == eiIndex)) {
			eiIndex = t.indexOf("ei", eiIndex + 1);
		}
		if (eiIndex < 0) eiIndex = t.indexOf("ë" + "i", start);
		int ijIndex = t.indexOf("ij", start);
		// if both 'ei' and 'ij' found, note nearest match, ignore other
		if (eiIndex > -1 && ijIndex > -1) {
			if (eiIndex < ijIndex) {
				iaX[1] = eiIndex;
			} else {
				iaX[1] = ijIndex;
			}
		} else {
			iaX[1] = -1;
			if (eiIndex > -1) iaX[1] = eiIndex;
			if (ijIndex > -1) iaX[1] = ijIndex;
		}
		// if either 'ei' or 'ij' found, locate preceding and following space, or begin and end of phrase
		if (iaX[1] > -1) {
			iaX[0] = iaX[1];
			while (iaX[0] > start) {
				if (t.charAt(iaX[0] - 1) == ' ') break;
				iaX[0]--;
			}
			iaX[2] = iaX[1] + 1;
			while (iaX[2] < t.length() - 1) {
				if (t.charAt(iaX[2] + 1) == ' ') break;
				iaX[2]++;
			}
		} else {
			iaX[0] = -1;
			iaX[2] = -1;
		}
		// return start and end of found word(s), or -1 if not found
		return iaX;
	}

	private static void reset() {
		entries.clear();
		normalized.setLength(0);
		output.setLength(0);
		workBuffer.setLength(0);
		truncated = false;
		longWordsRemoved = false;
		position = 0;
		for (int i = 0; i < matchStarts.length; i++) { matchStarts[i] = 0; }
		for (int i = 0; i < matchEnds.length; i++) { matchEnds[i] = 0; }
		matchCount = 0;
		copiedUpTo = 0;
	}


	/**
	 * Fills entries with one WordEntry per match and output with the text, each cluster wrapped in
	 * <b>; "wijn " gives "w<b>ij</b>n ".
	 */
	public static void analyzeText(String text, Boolean andNormalize) {
		running = true; done = false;
		reset();
		normalize(text, andNormalize); // Prepare normalized input
		// Clusters are two letters each and give at most two matches, so the text's length bounds
		// the matches; one slot more for the look-ahead below.
		matchStarts = new int[normalized.length() + 1];
		matchEnds = new int[normalized.length() + 1];
		if (normalized.length() > 0) {
			// Find in the stream the positions where target values occur
			// Works from left to right and uses known start position to iterate
			while (position < normalized.length()) {
				// A false result ends the scan for the rest of the text.
				if (hasEiOrIjAt(normalized, position)) {
					int[] iaX = findEiOrIj(normalized, position);
					currentMatch = iaX;
					matchStarts[matchCount] = iaX[1];
					matchEnds[matchCount] = iaX[1] + 2;
					matchCount++;
					position = processMatch(position, iaX);
				} else {
					position = normalized.length();
				}
			}
			// Insert HTML bolding tags around the originally found matches
			if (matchCount > 0) {
				// Remove any optional double marked matches
				for (int i = 0; i < matchCount; i++) {
					// Matches are stored in ascending order. The slot after the last match still
					// holds 0 from reset, and this test needs matchEnds[i] > 0, so the last match
					// is never cleared here.
					if (matchEnds[i] > 0 && matchEnds[i] == matchEnds[i + 1]) matchEnds[i] = 0;
				}
				// Collect the HTML output
				for (int i = 0; i < matchCount; i++) {
					if (matchEnds[i] > 0) {
						output.append(normalized.substring(copiedUpTo, matchStarts[i]));
						output.append("<b>");
						output.append(normalized.substring(matchStarts[i], matchEnds[i]));
						output.append("</b>");
						copiedUpTo = matchEnds[i];
					}
				}
				if (copiedUpTo < normalized.length()) {
					output.append(normalized.substring(copiedUpTo, normalized.length()));
				}
			} else {
				output.append(normalized.toString());
			}
		}
		done = true; running = false;
	}


	private static String buildEiIjSwap(int[] iaX) {
		String result;
		String r = normalized.substring(iaX[1], iaX[1] + 2);
		if (r.equals("ei")) {
			r = "ij";
		} else {
			r = "ei";
		}
		String s = (iaX[1] == iaX[0] ? "" : normalized.substring(iaX[0], iaX[1]));
		// Example: "wijn" with {0, 1, 3} gives "w" + "ei" + "n" = "wein".
		String f = (iaX[1] + 1 == iaX[2] ? "" : normalized.substring(iaX[1] + 2, iaX[2] + 1));
		result = s + r + f;
		return result;
	}

	/**
	 * Swaps the first occurrence of the matched cluster inside the stem; null when the stem lacks
	 * it.
	 */
	private static String swapInStem(String t, int[] iaX) {
		String result;
		String r = normalized.substring(iaX[1], iaX[1] + 2);
		int v = t.indexOf(r);
		String x = "ei";
		if (r.equals("ei")) x = "ij";
		if (v > -1) {
			String s = (v == 0 ? "" : t.substring(0, v));
			String f = (v + 2 == t.length() ? "" : t.substring(v + 2));
			result = s + x + f;
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * Both clusters are two letters long, so indexes into the swapped text stay valid.
	 */
	private static String swapInWord(int[] iaX) {
		String result;
		String r = normalized.substring(iaX[1], iaX[1] + 2);
		if (r.equals("ei")) {
			r = "ij";
		} else {
			r = "ei";
		}
		String s = (iaX[1] == 0 ? "" : normalized.substring(0, iaX[1]));
		String f = (iaX[1] + 2 == normalized.length() ? "" : normalized.substring(iaX[1] + 2));
		result = s + r + f;
		return result;
	}


	/**
	 * Clears done only when no analysis is running.
	 */
	public static void resetDone() {
		if (!running) done = false;
	}


	/**
	 * The word is capitalized when the stem carries a name marker, the display form when the
	 * source does.
	 */
	private static void addEntry(String word, String stem, String displayStem, String source) {
		WordEntry e = new WordEntry();
		if (stem.indexOf("jongensnaam") > -1 || stem.indexOf("meisjesnaam") > -1) {
			e.word = word.substring(0,1).toUpperCase() + word.substring(1);
		} else {
			e.word = word;
		}
		e.stem = stem;
		if (source.indexOf("jongensnaam") > -1 || source.indexOf("meisjesnaam") > -1) {
			e.altWord = displayStem.substring(0,1).toUpperCase() + displayStem.substring(1);
		} else {
			e.altWord = displayStem;
		}
		e.altDescription = source;
		// A described alternative is a known word, which the word dialog shows with the entry.
		e.hasAltWord = source.length() > 0;
		// The last lookup may have been the alternative's, so the word's own row is read again:
		// the word dialog shows its category and bookmark, and its bookmark choice updates the row.
		if (WordDatabase.exists(word)) {
			e.id = WordDatabase.firstWord.id;
			e.category = WordDatabase.firstWord.category;
			e.bookmark = WordDatabase.firstWord.bookmark;
		}
		entries.add(e);
	}

	private static void addMatch(int v) {
		matchStarts[matchCount] = v;
		matchEnds[matchCount] = v + 2;
		matchCount++;
	}

	// normalize input into a list of unique words, up to a limit
	private static void normalize(String s, boolean expand) {
		StringBuilder normalized = new StringBuilder(s.toLowerCase().trim());
		// replace distracting punctuation marks in phrase by spaces
		for (int i = 0; i < normalized.length(); i++) {
			if (".,:;'?!&+#%()[]".indexOf(normalized.charAt(i)) > -1) normalized.replace(i, i + 1, " ");
		}
		// process the valid characters in the phrase:
		for (int i = 0; i < normalized.length(); i++) {
			// replace any invalid characters in the phrase by spaces:
			if (("a" + "ä" + "b" + "c" + "d" + "e" + "ë" + "é" + "f" + "g" + "h" + "i" + "ï" + "j" + "k" + "l" + "m" + "n" + "o" + "ö" + "p" + "q" + "r" + "s" + "t" + "u" + "ü" + "v" + "w" + "x" + "y" + "z" + "'" + "-" + " ").indexOf(normalized.charAt(i)) < 0) normalized.replace(i, i + 1, " ");
		}
		// delete duplicate spaces from the phrase
		int i = 0;
		while (i < normalized.length() - 1) {
			if ((normalized.charAt(i) == ' ') && (normalized.charAt(i + 1) == ' ')) {
				normalized.deleteCharAt(i + 1);
			} else {
				i++;
			}
		}
		// A leading punctuation mark or digit leaves a space before the first word, which would
		// shift the indexes that findStemParts takes into its trimmed text.
		if (normalized.length() > 0 && normalized.charAt(0) == ' ') normalized.deleteCharAt(0);

		// optionally limit phrase to the words that contain the relevant vowel cluster
		if (expand && normalized.length() > 0) {
			i = 0;
			while (i < normalized.length() - 1) {
				int length = normalized.length();
				int wordEnd = normalized.indexOf(" ", i);
				if (wordEnd < 0) {
					wordEnd = length;
				} else {
					wordEnd++;
				}
				int eiIndex = normalized.indexOf("ei", i);
				// Prevent 'ei' found within 'oei' (or 'eij'): the next 'ei' is taken instead
				while (eiIndex > -1 && ((eiIndex > 0 && normalized.indexOf("oei", eiIndex - 1) == eiIndex - 1) || normalized.indexOf("eij", eiIndex) == eiIndex)) {
					eiIndex = normalized.indexOf("ei", eiIndex + 1);
				}
				if (eiIndex < 0) eiIndex = normalized.indexOf("ë" + "i", i);
				int ijIndex = normalized.indexOf("ij", i);
				// wordEnd includes the trailing space, so a cluster found only in a later word
				// falls outside this bound and the current word is deleted.
				if ((eiIndex >= 0 && eiIndex <= wordEnd - 1) || (ijIndex >= 0 && ijIndex <= wordEnd - 1)) {
					i = wordEnd;
				} else {
					normalized.delete(i, wordEnd);
				}
			}
		}

		// omit any long words:
		boolean removed = false;
		i = 0;
		while (i < normalized.length() - 1) {
			int wordEnd = normalized.indexOf(" ", i);
			if (wordEnd < 0) {
				wordEnd = normalized.length();
			} else {
				wordEnd++;
			}
			// wordEnd counts the trailing space, which the last word may lack, so the letters are
			// counted without it: a word of 24 letters or more is removed wherever it stands.
			if (normalized.substring(i, wordEnd).trim().length() >= 24) {
				normalized.delete(i, wordEnd);
				removed = true;
			} else {
				i = wordEnd;
			}
		}

		// make the unique list of words.
		ArrayList words = new ArrayList();

		int count = 0;
		i = 0;
		while (i < normalized.length() - 1) {
			int wordEnd = normalized.indexOf(" ", i);
			if (wordEnd < 0) {
				wordEnd = normalized.length();
			} else {
				wordEnd++;
			}
			String phrase;
			// The last word gets a space added so it equals the same word found earlier with its
			// space.
			if (wordEnd == normalized.length()) {
				phrase = normalized.substring(i, wordEnd) + " ";
			} else {
				phrase = normalized.substring(i, wordEnd);
			}
			i = wordEnd;
			if (words.indexOf(phrase) < 0) {
				// count keeps rising past maxEntries so that truncated can report dropped words.
				if (count < maxEntries) words.add(phrase);
				count++;
			}
		}
		// Append the list of unique words:
		for (i = 0; i < words.size(); i++) workBuffer.append((String) words.get(i));
		// inform user when word-list went beyond limit:
		if (count > maxEntries) truncated = true;
		if (removed) longWordsRemoved = true;
		// The local builder above shadows the static field, so only this class-qualified append
		// fills the shared buffer that analyzeText scans.
		EiIjSpelling.normalized.append(workBuffer.toString());
	}

	private static String applySuffixRule(String word) {
		// The first matching rule wins, so longer endings such as "aadde" must stay before the
		// shorter "dde" they end with.
		String[][] rules = new String[][]{
			{"ing","en"},
			{"aasde","azen"},
			{"eesde","ezen"},
			{"aafde","aven"},
			{"eefde","even"},
			{"aadde","aden"},
			{"eedde","eden"},
			{"oodde","oden"},
			{"dde","den"},
			{"aatte","aten"},
			{"eette","eten"},
			{"ootte","oten"},
			{"tte","ten"}
			};
		String oldSuff = "";
		String newSuff = "";
		for (int f=0;f<rules.length;f++) {
			if (word.lastIndexOf(rules[f][0])>-1 && word.lastIndexOf(rules[f][0])==word.length()-rules[f][0].length()) {
				oldSuff = rules[f][0];
				newSuff = rules[f][1];
				break;
			}
		}
		// Packs the removed and the replacement suffix as "old x new" for the caller to split on
		// "x"; no suffix in the table contains an x. With no rule hit the result is just "x",
		// which the caller skips by its length check. Example: "raadde" gives "aaddexaden".
		return oldSuff + "x" + newSuff;
	}


	private static int processMatch(int matchPosition, int[] currentMatch) {
		int result;
		int maxEndpoint = currentMatch[2];

		String stemAsNew = "";
		String newAsStem;
		String stemAsOld;

		String[] resultsA = findStemParts(normalized.toString(), currentMatch);
		String[] resultsB;
		String stem;
		String maxStartpointStr;
		String maxEndpointStr;


		// locate exact matchPoint as in document
		stem = resultsA[1];
		if (stem == null) {
			stemAsOld = normalized.substring(currentMatch[0], currentMatch[2] + 1);
			String swapped = swapInWord(currentMatch);
			resultsB = findStemParts(swapped, currentMatch);
			if (resultsB[1] == null) {
				newAsStem = swapped.substring(currentMatch[0], currentMatch[2] + 1);
			} else {
				newAsStem = resultsB[0];
				stemAsNew = resultsB[1];
			}
			stem = "";
		} else {
			boolean tryAlternative = true;
			stemAsOld = resultsA[0];
			// When the stem is shorter than the word, the swapped whole word is tried first; only
			// if that fails is the cluster swapped inside the stem.
			if (stemAsOld.length() < (currentMatch[2] - currentMatch[0]) + 1) {
				resultsB = wrapLookup(buildEiIjSwap(currentMatch));
				if (resultsB[1] != null) {
					newAsStem = resultsB[0];
					stemAsNew = resultsB[1];
					tryAlternative = false;
				} else {
					newAsStem = "";
				}
			} else {
				resultsB = null;
				newAsStem = "";
			}

			if (tryAlternative) {
				newAsStem = swapInStem(resultsA[0], currentMatch);
				resultsB = wrapLookup(newAsStem);
				if (resultsB[1] != null) {
					newAsStem = resultsB[0];
					stemAsNew = resultsB[1];
				}
			}
		}

		// The end index of the found stem becomes the next scan position; without a stem, scanning
		// resumes at the word end.
		maxStartpointStr = resultsA[2];
		if (maxStartpointStr != null) {
			result = Integer.parseInt(maxStartpointStr);
		} else {
			result = maxEndpoint;
		}

		maxEndpointStr = resultsB[2];
		if (maxEndpointStr != null) {
			maxEndpoint = Integer.parseInt(maxEndpointStr);
		}

		// A stem ending before the word does marks a compound: scanning restarts there and a
		// further cluster in the same word is recorded as a second match. Without one, the scan
		// jumps to the end of the text.
		if (Math.min(result, maxEndpoint) < currentMatch[2]) {
			result = Math.min(result, maxEndpoint);
			if (hasEiOrIjAt(normalized, result)) {
				addMatch(findEiOrIj(normalized, result)[1]);
			} else {
				result = normalized.length();
			}
		}



		addEntry(stemAsOld, stem, newAsStem, stemAsNew);

		// Steps one further unless a space follows.
		if (result < normalized.length() - 1) { // if it is not end of text
			if (normalized.charAt(result + 1) != ' ') result++;
		}
		return result;
	}

	private static String lookup(String v) {
		String result;
		lookupFound = false;
		lookupAllowed = false;
		if (WordDatabase.exists(v)) {
			lookupFound = true;
			lookupAllowed = WordDatabase.firstWord.known;
			// A found word with an empty stem returns "-" so callers can tell it (non-null) from a
			// missing word (null).
			if (WordDatabase.firstWord.stem.length() < 1) {
				result = "-";
			} else {
				result = WordDatabase.firstWord.stem;
			}
		} else {
			result = null;
		}
		return result;
	}

	private static String[] wrapLookup(String w) {
		String[] resultW = new String[3];
		resultW[0] = w;
		resultW[1] = lookup(w);
		// The endpoint stays null; processMatch then keeps the word end as its limit.
		resultW[2] = null;
		return resultW;
	}


	private static String[] findStemParts(String str, int[] currentMatch) {


		int px;
		int[] currentMatchOld = new int[3];
		// Works on copies so the caller's match array is not changed.
		System.arraycopy(currentMatch, 0, currentMatchOld, 0, 3);
		int[] currentMatchNew = new int[3];
		System.arraycopy(currentMatch, 0, currentMatchNew, 0, 3);
		int[] currentMatchSubstituted = new int[3];

		String maxEndpointStr;
		// find the part around the match that corresponds to a known word
		boolean foundStem = false;
		String stem = null;
		boolean noVbefore = noVowelsBefore(str, currentMatchOld);
		boolean noVafter = noVowelsAfter(str, currentMatchOld);
		String suffix;

		// The whole word is tried first; a hit turns every step below into a no-op.
		String v = str.substring(currentMatchOld[0], currentMatchOld[2] + 1);
		stem = lookup(v);

		if (stem != null) {
			// A known word, no need to try anything more.
			System.arraycopy(currentMatchNew, 0, currentMatchSubstituted, 0, 3);
			foundStem = true;
		}

		// Begin major loop to extend/shrink start/end of possible containing word
		int majorLoop = 0;
		// majorLoop is raised before steps 5 to 7, so step 5 follows the second pass of steps 2 to
		// 4, step 6 the third, step 7 the fifth and the ve/ze test the sixth; seven passes at
		// most.
		do {


			//1
			if (majorLoop == 0 && !foundStem) {
				// strip suffix from phrase. Word must be longer than 3 characters
				if (currentMatchNew[2] - currentMatchNew[0] > 2) {
					String[] languageSuffixes = new String[]{"erij", "gewijs", "heid", "heidsfactor", "iteit", "lijk", "lijvig", "rijig", "rijk", "teit", "vrije", "vrij"};
					int[] languageSuffixPositions = new int[]{
						1, 2, 2, 9, 2, 2, 4, 3, 2, 2, 2, 1
					};
					String ss = str.trim().substring(currentMatchNew[0], currentMatchNew[2] + 1);
					for (int f = 0; f < languageSuffixes.length; f++) {
						int fRes = ss.lastIndexOf(languageSuffixes[f]);
						// The position is the distance from the cluster start to the last letter,
						// e.g. "heid" needs 2. Suffix keys are looked up with a leading "-".
						if (fRes > -1 && fRes == ss.length() - languageSuffixes[f].length() && currentMatchNew[2] - currentMatchNew[1] == languageSuffixPositions[f]) {
							suffix = "-" + languageSuffixes[f];
							v = suffix;
							stem = lookup(v);
							if (stem != null) {
									currentMatchNew[0] = ss.lastIndexOf(languageSuffixes[f]);
								System.arraycopy(currentMatchNew, 0, currentMatchSubstituted, 0, 3);
								foundStem = true;
								break;
							}
						}
					}
				}
				if (!foundStem) {
					// strip special prefix component from phrase. The ei or ij must be at the expected offset
					// [Rijks]museum
					String[] languagePrefixes = new String[]{"bij", "voorbij", "rijks", "eier"};
					int[] languagePrefixPositions = new int[]{
						1, 5, 1, 0
					};
						String ss = str.trim().substring(currentMatchNew[0], currentMatchNew[2] + 1);
					for (int f = 0; f < languagePrefixes.length; f++) {
						if (ss.indexOf(languagePrefixes[f]) != 0) continue;
						// Prefix keys are looked up as "prefix-"; the position is the cluster
						// offset from the word start, e.g. "rijks" needs 1.
						if (languagePrefixPositions[f] != currentMatchNew[1] - currentMatchNew[0]) continue;
						suffix = languagePrefixes[f] + "-";
						v = suffix;
						stem = lookup(v);
						if (stem != null) {
								// The end is cut back to the second letter of the cluster.
								currentMatchNew[2] = currentMatchNew[1] + 1;
							System.arraycopy(currentMatchNew, 0, currentMatchSubstituted, 0, 3);
							foundStem = true;
							break;
						}
					}
				}
			}

			// 2 strip trailing characters to find the smallest fitting stem
			if (!noVafter || noVbefore) {
				// Stops with one letter still after the cluster; tails are tried longest first.
				while (currentMatchNew[2] > currentMatchNew[1] + 2 && !foundStem) {
					currentMatchNew[2]--;
					v = str.trim().substring(currentMatchNew[0], currentMatchNew[2] + 1);
					stem = lookup(v);
					if (stem != null) {
						System.arraycopy(currentMatchNew, 0, currentMatchSubstituted, 0, 3);
						foundStem = true;
					}
				}
			}

			// 3 strip leading characters to find a fitting stem
			System.arraycopy(currentMatchOld, 0, currentMatchNew, 0, 3);
			if (!noVbefore || noVafter) {
							// Stops with one letter still before the cluster.
							while (currentMatchNew[0] < currentMatchNew[1] - 1 && !foundStem) {
								currentMatchNew[0]++;
								v = str.trim().substring(currentMatchNew[0], currentMatchNew[2] + 1);
					stem = lookup(v);
								if (stem != null) {
						System.arraycopy(currentMatchNew, 0, currentMatchSubstituted, 0, 3);
									foundStem = true;
								}
							}
						}

						System.arraycopy(currentMatchOld, 0, currentMatchNew, 0, 3);
				// 4 strip trailing characters again, then increase start point while shortening the end
				if (!noVafter || noVbefore) {
					while (currentMatchNew[2] > currentMatchNew[1] + 2 && !foundStem) {
						currentMatchNew[2]--;
						v = str.trim().substring(currentMatchNew[0], currentMatchNew[2] + 1);
						stem = lookup(v);
						if (stem != null) {
							System.arraycopy(currentMatchNew, 0, currentMatchSubstituted, 0, 3);
							foundStem = true;
						}
					}
				}
				System.arraycopy(currentMatchOld, 0, currentMatchNew, 0, 3);
			int g = 0;
			// Alternates: one letter dropped on the left is tried, then one more on the right.
			while (!foundStem && g < currentMatchOld[2] - currentMatchOld[0]) { // test for word that fit
				if (currentMatchNew[0] < currentMatchNew[1] - 1) currentMatchNew[0]++; // test for additional characters to the left that fit
				v = str.trim().substring(currentMatchNew[0], currentMatchNew[2] + 1);
						stem = lookup(v);
				if (stem != null) {
					System.arraycopy(currentMatchNew, 0, currentMatchSubstituted, 0, 3);
					foundStem = true;
					} else {
					if (currentMatchNew[2] > currentMatchNew[1] + 2 && !foundStem) { // check if shorter ending within main loop

						currentMatchNew[2]--;
						v = str.trim().substring(currentMatchNew[0], currentMatchNew[2] + 1);
						stem = lookup(v);
						if (stem != null) {
							System.arraycopy(currentMatchNew, 0, currentMatchSubstituted, 0, 3);
							foundStem = true;
							}
						}
					}
					g++;
				}
				System.arraycopy(currentMatchOld, 0, currentMatchNew, 0, 3);
				majorLoop++;

			// 5 replace an inflected ending by its base form

			if (majorLoop == 2 && !foundStem) {
				String w = str.trim().substring(currentMatchNew[0], currentMatchNew[2] + 1);
				w = applySuffixRule(w);
				String[] resultsC = w.split("x");
				if (w.length() > 1) {
					px = resultsC[0].length();
					String s = (currentMatchNew[0] == 0 ? "" : str.trim().substring(0, currentMatchNew[0]));
					String f = (currentMatchNew[2] < str.length() - 2 ? str.trim().substring(currentMatchNew[2] + 1) : "");
					// Replaces the old ending by the new one and moves the end index by the length
					// difference; "aadde" (5) to "aden" (4) moves it one left. currentMatchOld
					// changes too, so later passes work on the rewritten word.
					str = s + str.trim().substring(currentMatchNew[0], currentMatchNew[2] + (1 - px)) + resultsC[1] + f;
					currentMatchOld[2] = currentMatchNew[2] - (px - resultsC[1].length());
					currentMatchNew[2] = currentMatchOld[2];
					v = str.trim().substring(currentMatchNew[0], currentMatchNew[2] + 1);
					stem = lookup(v);
					if (stem != null) {
						System.arraycopy(currentMatchNew, 0, currentMatchSubstituted, 0, 3);
						foundStem = true;
						}
					}
				}

				// 6 strip a known prefix
				// on voor achter tegen over mede non niet her ont super contra tele aarts wan uit tussen intra pre ver ge
				if (majorLoop == 3 && !foundStem) {
					if (!noVbefore) {
						// left string contains a vowel
						String[] languagePrefixes = new String[]{"on", "voor", "achter", "tegen", "over", "mede", "non", "niet", "her", "ont", "super", "contra", "tele", "aarts", "wan", "uit", "tussen", "intra", "pre", "ver", "ge"};
						px = -1;
						String ss = str.trim().substring(currentMatchNew[0], currentMatchNew[2] + 1);
						for (int u = 0; u < languagePrefixes.length; u++) {
							if(ss.indexOf(languagePrefixes[u])==0) {
								px = u;
								break;
							}
						}
						if (px > -1) {
							// Moves the start past the prefix for all later passes, not just this
							// lookup.
							currentMatchOld[0] += languagePrefixes[px].length();
							currentMatchNew[0] = currentMatchOld[0];
							v = str.trim().substring(currentMatchNew[0], currentMatchNew[2] + 1);
							stem = lookup(v);
							if (stem != null) {
								System.arraycopy(currentMatchNew, 0, currentMatchSubstituted, 0, 3);
								foundStem = true;
							}
						}
					}
				}


				// 7 grow outward from the vowel cluster until a known word is found
				if (majorLoop == 5 && !foundStem) {
					currentMatchNew[0] = currentMatchNew[1];
					currentMatchNew[2] = currentMatchNew[0] + 1;
					int attempt = 0;
					while (!foundStem && attempt < currentMatchOld[2] - currentMatchOld[0]) {
						if (currentMatchNew[0] > currentMatchOld[0]) {
							currentMatchNew[0]--;
							// The first step left is not looked up on its own; it is tried
							// together with the right step below.
							if (attempt > 0) {
								v = str.trim().substring(currentMatchNew[0], currentMatchNew[2] + 1);
								stem = lookup(v);
								if (stem != null) {
									System.arraycopy(currentMatchNew, 0, currentMatchSubstituted, 0, 3);
									foundStem = true;
									break;
								}
							}
						}
						if (!(currentMatchNew[2] >= currentMatchOld[2])) {
							currentMatchNew[2]++;
							v = str.trim().substring(currentMatchNew[0], currentMatchNew[2] + 1);
							stem = lookup(v);
							if (stem != null) {
								System.arraycopy(currentMatchNew, 0, currentMatchSubstituted, 0, 3);
								foundStem = true;
								break;
							}
						}
						attempt++;
					}
				}

				// also try for words ending on 've' or 'ze'
				if (majorLoop == 6 && !foundStem) {
					String word = str.trim().substring(currentMatchNew[0], currentMatchNew[2] + 1);
					if (word.endsWith("ve") && (word.length() > 3)) {
						v = word.substring(0, word.length() - 2) + "f";
						stem = lookup(v);
						if (stem != null) {
							System.arraycopy(currentMatchNew, 0, currentMatchSubstituted, 0, 3);
							foundStem = true;
							// These tests use the word, and break leaves the do-while at
							// once.
							break;
						}
					}
					if (word.endsWith("ze") && (word.length() > 3)) {
						v = word.substring(0, word.length() - 2) + "s";
						stem = lookup(v);
						if (stem != null) {
							System.arraycopy(currentMatchNew, 0, currentMatchSubstituted, 0, 3);
							foundStem = true;
							break;
						}
					}
				}
			} while (majorLoop < 7 && !foundStem);

			String[] results;
			// Meaningful only when foundStem; otherwise all three results are null. After an ending
			// rule the indexes are the rewritten word's, so a stem that reaches its end reaches the
			// end of the word as written.
			maxEndpointStr = Integer.toString(currentMatchSubstituted[2] == currentMatchOld[2] ? currentMatch[2] : currentMatchSubstituted[2]);
			if (foundStem) {
				results = new String[]{v, stem, maxEndpointStr};
			} else {
					results = new String[]{null, null, null};
				}
			return results;
		}
	}
