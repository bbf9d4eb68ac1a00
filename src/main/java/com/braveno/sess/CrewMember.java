/*
 * Models a crew member: named person with skills, happiness and respect, shore-leave timing and
 * flags held in properties. Morale combines happiness, half of respect and a penalty for time
 * since shore leave, and it scales every effective skill level. In turn that level drives ship
 * stat bonuses, skill checks and comparators. Badges summarise skill tiers, roles and a mood
 * emoticon derived from the same morale. Named skill checks are rolled once and remembered per
 * member.
 */
package com.braveno.sess;

import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.effect.ChangeIntShipStatEffect;
import com.braveno.sess.combat.effect.CrewEffect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

public class CrewMember extends ShipAddon implements Person {
  /**
   * Thirty days in milliseconds; the long literal keeps the product from overflowing int.
   */
  private static final long MONTH = 30l*24*60*60*1000;
  /**
   * Base skill values below each TOP_BOUNDARY fall in that tier; see getLevelNumber.
   */
  public static final int TRAINEE_TOP_BOUNDARY = 15;
  public static final int NORMAL_TOP_BOUNDARY = 45;
  public static final int EXPERIENCED_TOP_BOUNDARY = 65;
  public static final int EXPERT_TOP_BOUNDARY = 90;
  private static final double SKILL_TO_MOD_DIVIDER = 2.4;
  private static final double SKILL_TO_HACKING_MOD_DIVIDER = 1.87;
  /**
   * Morale thresholds for the emoticon: values below each boundary get the moodier badge.
   */
  public static final int UNHAPPY_BOUNDARY = -40;
  public static final int NEUTRAL_BOUNDARY = -20;
  public static final int HAPPY_BOUNDARY = -2;
  public static final int VERY_HAPPY_BOUNDARY = 35;
  private HashMap<Skill, Integer> skills = new HashMap<Skill, Integer>();
  private HashMap<String, Boolean> skillChecksDone = new HashMap<String, Boolean>();
  private final Gender gender;
  private boolean dead = false;
  private final String title;
  private final String firstName, lastName;
  public static final String IS_CAPTAIN = "isCaptain";
  public static final String IS_CHIEF_ENGINEER = "isChiefEngineer";
  public static final String IS_PASSENGER = "isPassenger";
  public static final String CAN_CHOOSE_TO_LEAVE = "canChooseToLeave";
  public static final String SPECIESIST = "speciesist";
  public final HashSet<String> properties = new HashSet<String>();
  private int violence;
  @Override
  public Gender getGender() { return gender; }
  public boolean isDead() { return dead; }
  public void kill() { dead = true; }
  public String getTitle() { return title; }
  public String getFirstName() { return firstName; }
  public String getLastName() { return lastName; }
  public String getFormalName() { return title + " " + lastName; }
  public String getFullName() { return title + " " + firstName + " " + lastName; }

  public int getViolence() {
    return violence;
  }

  public void changeViolence(int delta) {
    violence += delta;
  }
  
  private int happiness;
  private int respect;
  private HashMap<String, Integer> happinessModifiers = new HashMap<String, Integer>();
  private HashMap<String, Integer> respectModifiers = new HashMap<String, Integer>();
  private double respectChangeMultiplier;
  private double happinessChangeMultiplier;
  /**
   * Example: happiness 20 and respect 30 with eight months since shore leave gives 20 + 15 - 4 =
   * 31.
   */
  public int getMorale() { return happiness + respect / 2 - unhappinessFromLackOfShoreLeave(); }
  public void changeHappiness(int delta, String reason) {
    // The delta is scaled and truncated toward zero first; with multiplier 0.5, a delta of 5
    // becomes 2 and a delta of 1 becomes 0, which returns early without recording a reason.
    delta = (int) (delta * happinessChangeMultiplier);
    if (delta == 0) { return; }
    happiness += delta;
    // A reason keeps only its latest delta, overwriting any earlier entry with the same reason.
    if (reason != null) { happinessModifiers.put(reason, delta); }
    // Clamping happens after the add, so happiness always ends within -100 to 100.
    if (happiness < -100) { happiness = -100; }
    if (happiness > 100) { happiness = 100; }
  }
  public void changeRespect(int delta, String reason) {
    delta = (int) (delta * respectChangeMultiplier);
    if (delta == 0) { return; }
    respect += delta;
    // The same scaling, recording and clamping as in changeHappiness, applied to respect.
    if (reason != null) { respectModifiers.put(reason, delta); }
    if (respect < -100) { respect = -100; }
    if (respect > 100) { respect = 100; }
  }
  public int getHappiness() { return happiness; }
  public int getRespect() { return respect; }
  public Map<String, Integer> getMoraleModifiers() {
    HashMap<String, Integer> ms = new HashMap<String, Integer>();
    ms.putAll(happinessModifiers);
    // Respect entries are added second, so they overwrite a happiness entry with the same reason.
    ms.putAll(respectModifiers);
    return Collections.unmodifiableMap(ms);
  }
  public Map<String, Integer> getHappinessModifiers() { return Collections.unmodifiableMap(happinessModifiers); }
  public Map<String, Integer> getRespectModifiers() { return Collections.unmodifiableMap(respectModifiers); }
  
  private final HashSet<ChangeIntShipStatEffect> shipStatMods = new HashSet<ChangeIntShipStatEffect>();
  public Collection<ChangeIntShipStatEffect> getShipStatMods() {
    ArrayList<ChangeIntShipStatEffect> ssms;
    // The set is copied under its own lock, and the skill effects are built fresh on each call.
    // They therefore follow the current morale, and adding to the returned list never touches
    // shipStatMods.
    synchronized(shipStatMods) {
      ssms = new ArrayList<ChangeIntShipStatEffect>(shipStatMods);
      if (hasSkill(Skill.PILOT)) {
        // Example: effective pilot skill 30 gives 1 + (int)(30 / 2.4) = 1 + 12 = 13 evade.
        ssms.add(new CrewEffect(
          this, getLastName() + ": Pilot", SkillBadgeType.PILOT.getImagePath(), ShipStat.EVADE,
          1 + (int) (getSkillLevel(Skill.PILOT) / SKILL_TO_MOD_DIVIDER)
        ));
      }
      if (hasSkill(Skill.GUNNER)) {
        ssms.add(new CrewEffect(
          this, getLastName() + ": Gunner", SkillBadgeType.GUNNER.getImagePath(), ShipStat.AIM,
          1 + (int) (getSkillLevel(Skill.GUNNER) / SKILL_TO_MOD_DIVIDER)
        ));
      }
      if (hasSkill(Skill.COMPUTERS)) {
        // Computers adds two effects and has no +1. Skill 30 gives (int)(12.5) = 12 security and
        // (int)(30 / 1.87) = 16 hacking.
        ssms.add(new CrewEffect(
          this, getLastName() + ": Computer Security", SkillBadgeType.COMPUTERS.getImagePath(),
          ShipStat.COMPUTER_SECURITY, (int) (getSkillLevel(Skill.COMPUTERS) / SKILL_TO_MOD_DIVIDER)
        ));
        ssms.add(new CrewEffect(
          this, getLastName() + ": Hacking", SkillBadgeType.COMPUTERS.getImagePath(),
          ShipStat.HACKING, (int) (getSkillLevel(Skill.COMPUTERS) / SKILL_TO_HACKING_MOD_DIVIDER)
        ));
      }
    }
    return ssms;
  }
  
  private CrewMemberPlot combatPlot;
  public CrewMemberPlot getCombatPlot() { return combatPlot; }
  public void setCombatPlot(CrewMemberPlot combatPlot) { this.combatPlot = combatPlot; }
  
  private CrewMemberPlot consultation;
  public CrewMemberPlot getConsultation() { return consultation; }
  public void setConsultation(CrewMemberPlot consultation) { this.consultation = consultation; }
  
  private final Universe universe;
  private long lastShoreLeave = -1;
  public long getLastShoreLeave() { return lastShoreLeave; }
  public void setLastShoreLeave(long lastShoreLeave) { this.lastShoreLeave = lastShoreLeave; }
  /**
   * Measured against the universe's current date; the constructor sets lastShoreLeave to that
   * date, so a new member starts at zero.
   */
  public long timeSinceShoreLeave() { return universe.getCurrentDate() - lastShoreLeave; }
  public int monthsSinceShoreLeave() { return (int) (timeSinceShoreLeave() / MONTH); }
  public int unhappinessFromLackOfShoreLeave() {
    // No penalty for the first six months, then one point per half month. For example, eight
    // months gives 2 * MONTH / (MONTH / 2) = 4.
    if (timeSinceShoreLeave() < 6 * MONTH) { return 0; }
    return (int) ((timeSinceShoreLeave() - 6 * MONTH) / (MONTH / 2));
  }
  public Universe getUniverse() { return universe; }
  
  public CrewMember(Universe universe, String firstName, String lastName, Gender gender, int happiness, double happinessChangeMultiplier, int respect, double respectChangeMultiplier, String description) {
    super(firstName + " " + lastName, description);
    this.universe = universe;
    lastShoreLeave = universe.getCurrentDate();
    this.firstName = firstName;
    this.lastName = lastName;
    this.gender = gender;
    // The title is picked from four alternatives by gender.sel; the other constructor takes the
    // title explicitly and puts it into the display name.
    this.title = gender.sel("Mr", "Ms", "M", "M");
    this.happiness = happiness;
    this.happinessChangeMultiplier = happinessChangeMultiplier;
    this.respect = respect;
    this.respectChangeMultiplier = respectChangeMultiplier;
    // Both constructors give every crew member a boarding strength of 1.
    setBoardingStrength(1);
  }
  
  public CrewMember(Universe universe, String title, String firstName, String lastName, Gender gender, int happiness, double happinessChangeMultiplier, int respect, double respectChangeMultiplier, String description) {
    super(title + " " + firstName + " " + lastName, description);
    this.universe = universe;
    lastShoreLeave = universe.getCurrentDate();
    this.firstName = firstName;
    this.lastName = lastName;
    this.gender = gender;
    this.title = title;
    this.happiness = happiness;
    this.happinessChangeMultiplier = happinessChangeMultiplier;
    this.respect = respect;
    this.respectChangeMultiplier = respectChangeMultiplier;
    setBoardingStrength(1);
  }

  @Override
  public Collection<SkillBadge> getBadges() {
    TreeSet<SkillBadge> badges = getBadgesNoEmoticon();
    // Captains get no mood emoticon; everyone else gets one alongside their skill badges.
    if (!properties.contains(IS_CAPTAIN)) {
      badges.add(getEmoticon());
    }    
    return badges;
  }
  
  public TreeSet<SkillBadge> getBadgesNoEmoticon() {
    TreeSet<SkillBadge> badges = new TreeSet<SkillBadge>();
    
    for (Map.Entry<Skill, Integer> sk : skills.entrySet()) {
      // Badges show the tier of the base value, not the morale-adjusted level. Ordering, and any
      // dropping of equal badges, follows SkillBadge's comparison in the TreeSet.
      badges.add(new SkillBadge(sk.getKey().getBadgeType(), getLevelNumber(sk.getValue())));
    }    
    if (properties.contains(IS_CAPTAIN)) {
      badges.add(new SkillBadge(SkillBadgeType.CAPTAIN));
    }
    if (properties.contains(IS_PASSENGER)) {
      badges.add(new SkillBadge(SkillBadgeType.PASSENGER));
    }
    
    return badges;
  }
  
  public List<Skill> getSkills() {
    ArrayList<Map.Entry<Skill, Integer>> sks = new ArrayList<Map.Entry<Skill, Integer>>(skills.entrySet());
    // Sorted by SkillLevelComparator, so the highest base level comes first.
    Collections.sort(sks, new SkillLevelComparator());
    ArrayList<Skill> skillL = new ArrayList<Skill>();
    for (Map.Entry<Skill, Integer> e : sks) {
      skillL.add(e.getKey());
    }
    return skillL;
  }
  
  /**
   * The base level is reshaped by morale. For example, base 30 gives 9 + 21. At morale 0 that is
   * 30, at morale 100 it is 40, and at morale -50 it is 9 + 10 = 19.
   */
  public int getSkillLevel(Skill s) {
    // A member without the skill scores 0 whatever their morale.
    int lvl = getBaseSkillLevel(s);
    if (lvl == 0) { return 0; }
    int base = (lvl - 1) / 3;
    int extend = lvl * 2 / 3 + 1;
    
    int morale = getMorale();
    // Below zero morale, the extended part shrinks in proportion; above zero it grows by up to
    // half at morale 100.
    if (morale < 0) { return base + (extend * (100 + morale) / 100); }
    return base + extend + (extend * morale) / 200;
  }
  
  public int getBaseSkillLevel(Skill s) {
    // Missing skills read as 0 rather than null.
    return skills.containsKey(s) ? skills.get(s) : 0;
  }
  
  public boolean hasSkill(Skill s) { return skills.containsKey(s); }
  
  public void setSkill(Skill s, int level) {
    skills.put(s, level);
  }
  
  public int getSkillLevelNumber(Skill sk) { return getLevelNumber(getBaseSkillLevel(sk)); }
  
  private static int getLevelNumber(int skillValue) {
    // Example: 14 gives tier 0, 15 gives 1, 45 gives 2, 65 gives 3 and 90 or more gives 4.
    if (skillValue < TRAINEE_TOP_BOUNDARY) { return 0; }
    if (skillValue < NORMAL_TOP_BOUNDARY) { return 1; }
    if (skillValue < EXPERIENCED_TOP_BOUNDARY) { return 2; }
    if (skillValue < EXPERT_TOP_BOUNDARY) { return 3; }
    return 4;
  }
  
  public SkillBadge getEmoticon() {
    // Death overrides mood entirely.
    if (dead) { return new SkillBadge(SkillBadgeType.DEAD); }
    int morale = getMorale();
    if (morale < UNHAPPY_BOUNDARY) {
      return new SkillBadge(SkillBadgeType.VERY_UNHAPPY);
    }
    if (morale < NEUTRAL_BOUNDARY) {
      return new SkillBadge(SkillBadgeType.UNHAPPY);
    }    
    if (morale < HAPPY_BOUNDARY) {
      return new SkillBadge(SkillBadgeType.NEUTRAL);
    }
    if (morale < VERY_HAPPY_BOUNDARY) {
      return new SkillBadge(SkillBadgeType.HAPPY);
    }
    return new SkillBadge(SkillBadgeType.VERY_HAPPY);
  }
  
  public boolean skillCheck(Skill s, int requiredLevel, String checkName, Random r) {
    // A member with no effective level always fails, and the failure is not remembered under
    // checkName.
    if (getSkillLevel(s) <= 0) { return false; }
    // The pass chance in percent is the effective level minus the required level. For example, 40
    // against 10 passes when nextInt(100) < 30, a 30% chance; a margin of 100 or more always
    // passes.
    if (checkName == null) { return r.nextInt(100) < getSkillLevel(s) - requiredLevel; }
    if (!skillChecksDone.containsKey(checkName)) {
      // A named check is rolled only once; later calls return the stored result even if the
      // member's skill or morale has changed since.
      skillChecksDone.put(checkName, r.nextInt(100) < getSkillLevel(s) - requiredLevel);
    }
    return skillChecksDone.get(checkName);
  }
  
  public static CrewMember skillCheck(Collection<CrewMember> cms, Skill s, int requiredLevel, String checkName, Random r) {
    // Members are tried in the collection's iteration order, and the first to pass is returned.
    // Each failed member's roll is still stored under checkName, and null means nobody passed.
    for (CrewMember cm : cms) {
      if (cm.skillCheck(s, requiredLevel, checkName, r)) {
        return cm;
      }
    }
    return null;
  }
  
  public static CrewMember findMostSkilled(Collection<CrewMember> cms, Skill s) {
    int v = 0;
    CrewMember candidate = null;
    for (CrewMember cm : cms) {
      // The comparison is strict, so ties keep the earlier member, and null is returned when no
      // one has an effective level above 0.
      if (cm.getSkillLevel(s) > v) {
        candidate = cm;
        v = cm.getSkillLevel(s);
      }
    }
    return candidate;
  }
  
  public boolean hasDoneCheck(String name) {
    // A null name always reports false, matching skillCheck, which never stores unnamed checks.
    return (name == null) ? false : skillChecksDone.containsKey(name);
  }
  
  /**
   * Sorts members who have already done the named check ahead of those who have not, and by higher
   * effective skill within each group.
   */
  public static class SkillCheckComparator implements Comparator<CrewMember> {
    protected String checkName;
    protected Skill skill;
    public SkillCheckComparator(Skill skill, String checkName) {
      this.checkName = checkName;
      this.skill = skill;
    }
    public int compare(CrewMember a, CrewMember b) {
      if (a.hasDoneCheck(checkName)) {
        if (b.hasDoneCheck(checkName)) {
          return b.getSkillLevel(skill) - a.getSkillLevel(skill);
        } else {
          // Any negative or positive value would order the groups; the size of 1000 has no further
          // meaning.
          return -1000;
        }
      } else {
        if (b.hasDoneCheck(checkName)) {
          return 1000;
        } else {
          return b.getSkillLevel(skill) - a.getSkillLevel(skill);
        }
      }
    }
    @Override
    public boolean equals(Object o) {
      if (!(o instanceof SkillCheckComparator)) { return false; }
      return ((SkillCheckComparator) o).checkName.equals(checkName) && ((SkillCheckComparator) o).skill == skill;
    }
    @Override
    public int hashCode() {
      int hash = 5;
      hash = 83 * hash + (this.checkName != null ? this.checkName.hashCode() : 0);
      hash = 83 * hash + (this.skill != null ? this.skill.hashCode() : 0);
      return hash;
    }
  }
  
  /**
   * Orders skill entries by descending level and breaks ties with the skills' own compareTo, so
   * the order is deterministic.
   */
  private static class SkillLevelComparator implements Comparator<Map.Entry<Skill, Integer>> {
    public int compare(Map.Entry<Skill, Integer> o1, Map.Entry<Skill, Integer> o2) {
      if (o1.getValue().equals(o2.getValue())) {
        return o1.getKey().compareTo(o2.getKey());
      }
      return o2.getValue() - o1.getValue();
    }
  }
}
