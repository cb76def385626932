/*
 * Plays calculator key sounds and speaks numbers aloud as a timed sequence of recorded clips.
 * loadSounds must run first: it builds the SoundPool, fills soundIds with pool ids under fixed
 * keys (digits 0–9, operators, units 15–19, dot, percent, minus), and stores the Handler.
 * onKeyClick maps a view id to one clip. playNumber splits a number into sign, integer and
 * fraction, turns the integer into digit and unit ids through DigitConverter, and hands the list
 * to playQueue. playQueue plays one clip every 400 ms on the handler, and the shared instance
 * holds this state for every caller.
 */
package hj.club.cal.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.finance.mortgagecal.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeySoundPlayer {

    private SoundPool soundPool;
    private Map<Integer, Integer> soundIds;
    /**
     * Set by the load-complete listener. playSound does nothing until it is true, and release
     * clears it.
     */
    private boolean loaded = false;
    /**
     * Stored by loadSounds. playQueue and release need it set, while cancelPending checks for
     * null.
     */
    private Handler handler;


    private static KeySoundPlayer instance;

    /**
     * Lazily creates the shared player. The second null check inside the lock stops two threads
     * that both saw null from creating two players.
     */
    public static KeySoundPlayer getInstance() {
        if (instance == null) {
            synchronized (KeySoundPlayer.class) {
                if (instance == null) {
                    instance = new KeySoundPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the earlier map and pool. Keys 22, 23 and 25 all load the same replace
     * clip.
     */
    public Map<Integer, Integer> loadSounds(Context context, Handler handler) {
        this.handler = handler;
        soundIds = new HashMap<>();

        // API 21 and later use the builder with up to 10 streams on the music stream, and older
        // versions use the constructor with 4 streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(10);
            AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
            attributesBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attributesBuilder.build());
            soundPool = builder.build();
        } else { // For older versions
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        }
        soundIds.put(0, soundPool.load(context, R.raw.zero, 1));
        soundIds.put(1, soundPool.load(context, R.raw.one, 1));
        soundIds.put(2, soundPool.load(context, R.raw.two, 1));
        soundIds.put(3, soundPool.load(context, R.raw.three, 1));
        soundIds.put(4, soundPool.load(context, R.raw.four, 1));
        soundIds.put(5, soundPool.load(context, R.raw.five, 1));
        soundIds.put(6, soundPool.load(context, R.raw.six, 1));
        soundIds.put(7, soundPool.load(context, R.raw.seven, 1));
        soundIds.put(8, soundPool.load(context, R.raw.eight, 1));
        soundIds.put(9, soundPool.load(context, R.raw.nine, 1));
        soundIds.put(10, soundPool.load(context, R.raw.equal, 1));
        soundIds.put(11, soundPool.load(context, R.raw.add, 1));
        soundIds.put(12, soundPool.load(context, R.raw.subtraction, 1));
        soundIds.put(13, soundPool.load(context, R.raw.multiple, 1));
        soundIds.put(14, soundPool.load(context, R.raw.division, 1));
        soundIds.put(15, soundPool.load(context, R.raw.shi, 1));
        soundIds.put(16, soundPool.load(context, R.raw.bai, 1));
        soundIds.put(17, soundPool.load(context, R.raw.qian, 1));
        soundIds.put(18, soundPool.load(context, R.raw.wan, 1));
        soundIds.put(19, soundPool.load(context, R.raw.yi, 1));
        soundIds.put(20, soundPool.load(context, R.raw.dot, 1));
        soundIds.put(21, soundPool.load(context, R.raw.percent, 1));
        soundIds.put(22, soundPool.load(context, R.raw.replace, 1));
        soundIds.put(23, soundPool.load(context, R.raw.replace, 1));
        soundIds.put(24, soundPool.load(context, R.raw.minus_sign, 1));
        soundIds.put(25, soundPool.load(context, R.raw.replace, 1));
        // loaded becomes true as soon as any one sample finishes loading, not after all of them.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });

        return soundIds;
    }

    /**
     * id is a pool sample id taken from soundIds, not a map key. It plays at full volume on both
     * channels, priority 1, with no loop and normal rate.
     */
    public void playSound(int id) {
        if (loaded) {
            soundPool.play(id, 1, 1, 1, 0, 1);
        }
    }

    /**
     * Plays through the shared instance, so soundIds must already be loaded. Backspace, clear and
     * any unlisted id play the replace clip.
     */
    public void onKeyClick(View v) {

        switch (v.getId()) {
            case R.id.zero:
                instance.playSound(soundIds.get(0));
                break;
            case R.id.one:
                instance.playSound(soundIds.get(1));
                break;
            case R.id.two:
                instance.playSound(soundIds.get(2));
                break;
            case R.id.three:
                instance.playSound(soundIds.get(3));
                break;
            case R.id.four:
                instance.playSound(soundIds.get(4));
                break;
            case R.id.five:
                instance.playSound(soundIds.get(5));
                break;
            case R.id.six:
                instance.playSound(soundIds.get(6));
                break;
            case R.id.seven:
                instance.playSound(soundIds.get(7));
                break;
            case R.id.eight:
                instance.playSound(soundIds.get(8));
                break;
            case R.id.nine:
                instance.playSound(soundIds.get(9));
                break;
            case R.id.dot:
                instance.playSound(soundIds.get(20));
                break;
            case R.id.bai:
                instance.playSound(soundIds.get(21));
                break;
            case R.id.add:
                instance.playSound(soundIds.get(11));
                break;
            case R.id.sub:
                instance.playSound(soundIds.get(12));
                break;
            case R.id.mul:
                instance.playSound(soundIds.get(13));
                break;
            case R.id.divide:
                instance.playSound(soundIds.get(14));
                break;
            case R.id.equal:
                instance.playSound(soundIds.get(10));
                break;
            case R.id.bksp:
                instance.playSound(soundIds.get(22));
                break;
            case R.id.c:
                instance.playSound(soundIds.get(23));
                break;
            default:
                instance.playSound(soundIds.get(25));
                break;
        }
    }

    /**
     * Speaks a number as minus sign, integer part with Chinese units, then dot and each fraction
     * digit. Values above 1,000,000,000 in size and exponent notation are skipped. Text that
     * Double.valueOf cannot parse throws NumberFormatException.
     */
    public void playNumber(String text) {
        // Double.valueOf runs before the "E" check, so the text must parse as a number.
        if (TextUtils.isEmpty(text) || Math.abs(Double.valueOf(text)) > 1000000000 || text.indexOf("E") > -1) {
            return;
        }
        if (Double.valueOf(text) == 0) {
            playSound(soundIds.get(0));
        } else {
            List<Integer> queue = new ArrayList<>();
            List<Integer> fractionQueue = new ArrayList<>();
            if (Double.valueOf(text) < 0) {
                queue.add(soundIds.get(24));
                // Drops the sign, e.g. "-12.05" becomes "12.05".
                text = text.split("-")[1];
            }
            String fraction = "";
            if (text.indexOf(".") > -1) {
                Log.e("111111", "text=" + text);
                String[] strings = text.split("\\.");
                text = strings[0];
                if (strings.length > 1) {
                    fraction = strings[1];
                }
            }

            // An integer part of zero is spoken as 零 before the fraction, e.g. "0.5" gives 零, dot,
            // 五. parseInt fits because magnitudes above 1,000,000,000 were already rejected.
            if (Integer.parseInt(text) == 0) {
                queue.add(soundIds.get(0));
            } else {
                queue.addAll(new DigitConverter().toSoundIds(text));
            }

            // Each fraction digit is spoken on its own after the dot clip, so "-12.05" queues
            // minus, 十, 二, -1, -1, dot, 零, 五, and playQueue skips the -1 entries.
            if (!TextUtils.isEmpty(fraction)) {
                fractionQueue.add(soundIds.get(20));
                char[] c = fraction.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    fractionQueue.add(soundIds.get(Integer.parseInt(String.valueOf(c[i]))));
                }
            }
            queue.addAll(fractionQueue);
            playQueue(queue);
        }
    }

    /**
     * The pool is released only after a load has completed. The handler's pending steps are
     * cleared either way, which needs loadSounds to have set the handler.
     */
    public void release() {
        if (soundPool != null && loaded) {
            soundPool.release();
            loaded = false;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Inner class whose id arrays read the outer soundIds at construction, so it works only after
     * loadSounds. A -1 in unitIds or bigUnitIds marks a position with no spoken unit.
     */
    public class DigitConverter {

        private int[] digitIds = {soundIds.get(0), soundIds.get(1), soundIds.get(2), soundIds.get(3), soundIds.get(4), soundIds.get(5), soundIds.get(6), soundIds.get(7), soundIds.get(8), soundIds.get(9)};
        private int[] unitIds = {-1, soundIds.get(15), soundIds.get(16), soundIds.get(17)};
        private int[] bigUnitIds = {-1, soundIds.get(18), soundIds.get(19)};
        /**
         * The name arrays only build the text logged at the end, and the returned list comes from
         * the id arrays.
         */
        private String[] digitNames = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        private String[] unitNames = {"", "十", "百", "千"};
        private String[] bigUnitNames = {"", "万", "亿", "万亿"};

        /**
         * 判断字符串是否为数字
         *
         * @param str 要判断的字符串
         */
        public boolean isNumeric(String str) {
            // Accepts only ASCII digits, and an empty string passes.
            if (str == null) {
                return false;
            }
            for (char c : str.toCharArray()) {
                if (c < '0' || c > '9') {
                    return false;
                }
            }
            return true;
        }

        /**
         * 从后向前，每四位数字达到一组
         * <p>
         * 参数是要转换的数字字符串
         */
        public List<Integer> toSoundIds(String num) {
            // 判断字符串是否为null
            if (num == null) {
                // Each of these checks only logs, and the conversion carries on.
                Log.e("111111","您输入的字符串地址为null！");
            }
            // 判断传入的数字字符串是否为空
            if (num.length() == 0) {
                Log.e("111111","您输入的字符串长度为0，请输入要转换的数字！");
            }
            // 判断字符串是否全为数字
            if (!this.isNumeric(num)) {
                Log.e("111111","您输入的字符不都为数字，无法转换！");
            }
            // 判断长度
            if (num.length() > 16) {
                Log.e("111111","您输入的字符串长度大于16，无法转换！");
            }

            /**
             * 去除前面的0
             */
            int k = 0;
            // Strips leading zeros, e.g. "0012" becomes "12".
            for (int j = 0; j < num.length(); j++) {
                if (num.charAt(j) == '0') {
                    k++;
                } else {
                    break;
                }
            }
            num = num.substring(k);
            // 临时变量
            String result = "";
            // 结果
            List<Integer> results = new ArrayList<>();
            // 多少组
            int length = num.length() % 4;
            // Splits the digits into groups of four from the right. length is the size of the
            // short leftmost group (0 if every group is full) and count is the number of groups,
            // e.g. 10005 gives length 1 and count 2.
            int count = num.length() / 4;
            if (length > 0) {
                count++;
            }
            // 单位指数
            int index = count;
            // index counts the groups down from the leftmost and picks each group's big unit: none
            // for the rightmost, 万 for the second, 亿 for the third. x is where the current group
            // starts in num.
            int x = 0;
            while (index > 0) {
                int len;
                if (index == count && length != 0) {
                    len = length;
                } else {
                    len = 4;
                }
                // 每个小组取出来的数字
                String str = num.substring(x, len + x);
                for (int i = 0; i < str.length(); i++) {
                    int n = Integer.parseInt(str.substring(i, i + 1));
                    // A zero adds 零 only when the next digit in its group is nonzero and the text
                    // does not already end in 零, so 1005 gives 一千零五.
                    if (n == 0) {
                        if (i < str.length() - 1) {
                            int next = Integer.parseInt(str.substring(i + 1, i + 2));
                            if (next > 0) {
                                if (!result.endsWith(digitNames[0])) {
                                    result += digitNames[0];
                                    results.add(digitIds[0]);
                                }
                            }
                        }
                    } else {
                        // A 1 in the tens place is left unspoken when it starts the number or
                        // follows 零, so 12 gives 十二 and 1015 gives 一千零十五, while 110 keeps 一百一十.
                        if (!(n == 1 && (result.endsWith(digitNames[0]) || result.length() == 0) && i == str.length() - 2)) {
                            result += digitNames[n];
                            results.add(digitIds[n]);
                        }
                        // The unit comes from the digit's distance to the end of its group: 十, 百,
                        // 千, or -1 in the ones place.
                        result += unitNames[str.length() - i - 1];
                        results.add(unitIds[str.length() - i - 1]);
                    }
                }
                // 当前小组不是0
                if (Integer.parseInt(str) != 0) {
                    result += bigUnitNames[index - 1];
                    results.add(bigUnitIds[index - 1]);
                }
                index--;
                x += len;
            }
            Log.e("111111","results = " + result);
            // 返回当前值
            return results;
        }
    }


    /**
     * Consumes the given list. It drops null and -1 entries at once, otherwise plays the head and,
     * 400 ms later on the handler, removes it and recurses, so the clips play in order 400 ms
     * apart.
     */
    public void playQueue(List<Integer> queue) {
        if (queue.size() > 0) {
            if (queue.get(0) == null) {
                queue.remove(0);
                playQueue(queue);
            } else if (queue.get(0) == -1) {
                queue.remove(0);
                playQueue(queue);
            } else {
                playSound(queue.get(0));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queue.remove(0);
                        playQueue(queue);
                    }
                }, 400);
            }
        }
    }

    /**
     * Stops a number being spoken after its current clip by dropping pending playQueue steps.
     * removeCallbacksAndMessages(null) clears everything queued on this handler, not only those
     * steps.
     */
    public void cancelPending() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
