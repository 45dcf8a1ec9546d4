/*
 * Builds small GraphStream graphs by hand, a star and complete graphs, and feeds them to
 * Propagation to check its degree moment, epidemic threshold, spreading rate and three day-by-day
 * scenarios. Scenario output is captured through Sortie and compared line by line with
 * resources/scenarios/scenarioN.dat, so each scenario must print exactly what it writes. The
 * infecte and immunise attributes left on nodes after a run show who ended infected or vaccinated.
 */
package rh213424;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.graphstream.graph.Graph;
import org.graphstream.graph.implementations.SingleGraph;
import org.junit.jupiter.api.Test;

class PropagationTest {

    /** Une étoile : un centre de degré 3 et trois feuilles de degré 1. */
    private static Graph etoile() {
        Graph g = new SingleGraph("étoile");
        g.addNode("c");
        for (String f : new String[]{"a", "b", "d"}) {
            g.addNode(f);
            // Edge ids are "ca", "cb" and "cd", giving c degree 3 and each leaf degree 1.
            g.addEdge("c" + f, "c", f);
        }
        return g;
    }

    /** Un graphe complet de n noeuds, le noeud 0 étant ajouté en premier. */
    static Graph complet(int n) {
        Graph g = new SingleGraph("complet");
        for (int i = 0; i < n; i++) {
            g.addNode("" + i);
            for (int j = 0; j < i; j++) {
                // Linking each new node i only to earlier nodes j < i adds every pair once, so n
                // nodes give n(n-1)/2 edges, e.g. 6 for n = 4.
                g.addEdge(j + "-" + i, "" + j, "" + i);
            }
        }
        return g;
    }

    static List<String> resultat(int num) throws Exception {
        // The path is relative, so tests must run from the directory that contains resources.
        return Files.readAllLines(Path.of("resources/scenarios/scenario" + num + ".dat"));
    }

    /** Jours 0 à 83 affichés et écrits, le dernier comptant les noeuds encore infectés. */
    private static void verifierJours(String sortie, Graph g, int num) throws Exception {
        List<String> lignes = sortie.lines().toList();
        assertEquals(lignes, resultat(num));
        assertEquals(84, lignes.size());
        assertTrue(lignes.get(0).startsWith("0 "));
        // Counting infecte attributes on the graph after the run ties the last printed figure to
        // the graph's real final state.
        assertEquals("83 " + g.nodes().filter(n -> n.hasAttribute("infecte")).count(), lignes.get(83));
    }

    @Test
    void distributionDegreDonneLeMomentDOrdre2() {
        // (9 + 1 + 1 + 1) / 4
        assertEquals(3.0, new Propagation(etoile()).distributionDegre(), 1e-12);
    }

    @Test
    void seuilEpidemiqueAfficheK2EtLeSeuil() throws Exception {
        List<String> lignes = Sortie.capturer(new Propagation(etoile())::seuilEpidemique).lines().toList();
        assertEquals(List.of(
                "La distribution des degrés <k²> de notre réseau est :3.0",
                // <k> = 1.5, donc 1.5 / 3
                "Le seuil épidémique du réseau est : 0.5"), lignes);
    }

    @Test
    void tauxPropagationVaut2() throws Exception {
        assertEquals("Le taux de propagation du virus est : 2.0",
                Sortie.capturer(Propagation::tauxPropagation).strip());
    }

    @Test
    void scenario1NumeroteLesJoursDe1A84() throws Exception {
        List<String> lignes = Sortie.capturer(new Propagation(complet(30))::scenario1).lines().toList();
        assertEquals(84, lignes.size());
        assertTrue(lignes.get(0).startsWith("jour 1:"));
        assertTrue(lignes.get(83).startsWith("jour 84:"));
        // Dropping "jour " and turning the colon into a space, e.g. "jour 1:" into "1 ", must
        // reproduce the file, so this file is numbered 1 to 84 while scenarios 2 and 3 start at 0.
        assertEquals(lignes.stream().map(l -> l.replace("jour ", "").replace(':', ' ')).toList(), resultat(1));
    }

    @Test
    void scenario2NInfectePasLesVaccinesEtCompteLesInfectes() throws Exception {
        Graph g = complet(50);
        verifierJours(Sortie.capturer(new Propagation(g)::scenario2), g, 2);
        // seul le patient zéro peut être à la fois vacciné et infecté
        long vaccinesInfectes = g.nodes()
                .filter(n -> n.hasAttribute("immunise") && n.hasAttribute("infecte")).count();
        assertTrue(vaccinesInfectes <= 1, "" + vaccinesInfectes);
    }

    @Test
    void scenario3PartDuNoeud0() throws Exception {
        Graph g = complet(30);
        verifierJours(Sortie.capturer(new Propagation(g)::scenario3), g, 3);

        // noeud 0 isolé : l'épidémie ne peut pas sortir de lui
        Graph isole = complet(30);
        // Edges are copied to a list before removal so node 0's edge stream is not changed while
        // read; getNode(0) is node "0" because it was added first.
        isole.getNode(0).edges().toList().forEach(isole::removeEdge);
        for (String ligne : Sortie.capturer(new Propagation(isole)::scenario3).lines().toList()) {
            // The second space-separated field is the infected count, which must never exceed 1.
            assertTrue(Integer.parseInt(ligne.split(" ")[1]) <= 1, ligne);
        }
    }

    @Test
    void creerFichierRemplaceLeResultatPrecedent() throws Exception {
        Path fichier = Path.of("resources/scenarios/scenario9.dat");
        // Deleting before and after keeps a stale scenario9.dat from deciding the result or
        // staying behind.
        Files.deleteIfExists(fichier);
        try {
            Propagation p = new Propagation(etoile());
            p.creerFichier(new StringBuilder("un long résultat précédent\n"), 9);
            p.creerFichier(new StringBuilder("0 1\n"), 9);
            assertEquals("0 1\n", Files.readString(fichier));
        } finally {
            Files.deleteIfExists(fichier);
        }
    }
}
